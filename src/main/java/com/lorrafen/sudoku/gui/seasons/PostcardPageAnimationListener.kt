/*
 * When one animation ends, starts the stored follow-up scale animation on the adapter's page at
 * the stored position, and skips it if that page is absent.
 */
package com.lorrafen.sudoku.gui.seasons

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import lorvetix.AnimationListenerAdapter

class PostcardPageAnimationListener internal constructor(private val adapter: SeasonPostcardPagerAdapter,
                                                         private val pos: Int, private val a2: ScaleAnimation) : AnimationListenerAdapter() {
    override fun onAnimationEnd(animation: Animation) {
        adapter.getPage(pos)?.startAnimation(a2)
    }
}
