/*
 * Builds activity-start option Bundles, each holding a custom enter and exit animation pair from
 * app animation resources.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import com.lorrafen.sudoku.R

object TransitionOptions {
    /**
     * Uses enter animation fade_in and exit animation slide_fade_out_bottom; JvmStatic exposes
     * this to Java as a static method.
     */
    @JvmStatic
    fun makeFadeInSlideOutOptions(cnt: Context): Bundle? {
        val options: ActivityOptionsCompat =
            ActivityOptionsCompat.makeCustomAnimation(cnt, R.anim.fade_in, R.anim.slide_fade_out_bottom)
        return options.toBundle()
    }

    /**
     * Uses enter animation slide_fade_in_bottom and exit animation fade_out.
     */
    @JvmStatic
    fun makeSlideInFadeOutOptions(cnt: Context): Bundle? {
        val options: ActivityOptionsCompat =
            ActivityOptionsCompat.makeCustomAnimation(cnt, R.anim.slide_fade_in_bottom, R.anim.fade_out)
        return options.toBundle()
    }

    /**
     * Not JvmStatic, so Java callers reach it through TransitionOptions.INSTANCE.
     */
    fun makeFadeOptions(cnt: Context): Bundle? {
        val options: ActivityOptionsCompat =
            ActivityOptionsCompat.makeCustomAnimation(cnt, R.anim.fade_in, R.anim.fade_out)
        return options.toBundle()
    }
}
