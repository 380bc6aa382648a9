/*
 * Converts a TimerConfig into a TimerBadge for the given theme, scaling sizes from dp to pixels.
 */
package app.season

import android.content.Context
import app.analytics3.Logger2
import calendar.Theme

fun TimerConfig.toSeasonInfo(id: Int, cnt: Context, theme: Theme?): TimerBadge? {
    // Digit and title colours are both required; if either is missing for the theme, no badge is
    // built.
    var digitColor = pickByTheme(theme, fontDigitColor)
    if (digitColor.isNullOrEmpty()) {
        Logger2.log("Empty fontDigitColor")
        return null
    }
    var fontColor = pickByTheme(theme, fontTitleColor)
    if (fontColor.isNullOrEmpty()) {
        Logger2.log("Empty fontTitleColor")
        return null
    }
    val density = cnt.resources.displayMetrics.density
    val timer = TimerBadge(
        id = id,
        imageLeft = imageLeft?.run {
            scale(density)
        },
        imageLeftOffsetX = imageLeftOffsetX,
        imageLeftOffsetY = imageLeftOffsetY,
        imageRightOffsetX = imageRightOffsetX,
        imageRightOffsetY = imageRightOffsetY,
        imageColor = pickByTheme(theme, imageColor),
        fontDigitColor = digitColor,
        fontTitleColor = fontColor,
        height = height
    )
    // Truncates after multiplying by density: height 40 at density 2.75 gives 110.
    val scale = { v: Int -> (v * density).toInt() }
    timer.height = scale(timer.height)
    // Offsets are scaled only when a left image is present, and then they must be non-null for the
    // casts.
    if (timer.imageLeft != null) {
        timer.imageLeftOffsetX = scale(timer.imageLeftOffsetX as Int)
        timer.imageLeftOffsetY = scale(timer.imageLeftOffsetY as Int)
        timer.imageRightOffsetX = scale(timer.imageRightOffsetX as Int)
        timer.imageRightOffsetY = scale(timer.imageRightOffsetY as Int)
    }
    // The caller receives whatever prepareDrawables returns, not the badge built here.
    return timer.prepareDrawables(cnt)
}
