/*
 * Picks calendar coin, glow and star drawable IDs for a Theme, falling back to the default art for
 * null or any unlisted theme.
 */
package calendar

import androidx.annotation.DrawableRes
import com.lorrafen.sudoku.R

object CalendarDrawables {

    @DrawableRes
    fun coinDrawable(theme: Theme?): Int {
        return when (theme) {
            Theme.DARK -> R.drawable.dc_calendar_coin_dark
            Theme.SEPIA -> R.drawable.dc_calendar_coin_sepia
            else -> R.drawable.dc_calendar_coin
        }
    }

    @DrawableRes
    fun glowDrawable(theme: Theme?): Int {
        // DARK and SEPIA share one glow; everything else, including null, gets the default.
        return when (theme) {
            Theme.DARK, Theme.SEPIA -> R.drawable.dc_calendar_glow_dark
            else -> R.drawable.dc_calendar_glow
        }
    }

    @DrawableRes
    fun starDrawable(theme: Theme?): Int {
        // Only DARK has its own star, so SEPIA gets the default star although it has its own coin.
        return when (theme) {
            Theme.DARK -> R.drawable.dc_coin_star_dark
            else -> R.drawable.dc_coin_star
        }
    }

}
