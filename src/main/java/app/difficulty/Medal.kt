package app.difficulty

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.lorrafen.sudoku.R

/**
 * Medal of a season level, stored by name. NONE is a level played without a medal.
 */
enum class Medal(private val imageRes: Int) {
    NONE(0),
    BRONZE(R.drawable.frame_bronze),
    SILVER(R.drawable.frame_silver),
    GOLD(R.drawable.frame_gold);

    val isGold: Boolean get() = this == GOLD
    val isSilver: Boolean get() = this == SILVER
    val isBronze: Boolean get() = this == BRONZE
    val isWon: Boolean get() = this != NONE

    /** Drawable resource of the medal picture, 0 for NONE. */
    @Suppress("UNUSED_PARAMETER")
    fun getImage(res: Resources): Int = imageRes

    fun toDrawable(context: Context): Drawable? =
        if (imageRes == 0) null else ContextCompat.getDrawable(context, imageRes)
}
