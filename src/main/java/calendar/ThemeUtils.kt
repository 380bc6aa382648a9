/*
 * Shared calendar helpers: a 24-hour US-locale time format, thirty minutes in milliseconds, and a
 * color lookup by theme attribute.
 */
package calendar

import android.content.res.Resources
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

internal val timeFormat = SimpleDateFormat("HH:mm", Locale.US)
internal val halfHourMillis = TimeUnit.MINUTES.toMillis(30)

@ColorInt
internal fun Resources.Theme.themeColor(@AttrRes colorAttr: Int): Int {
    val array = obtainStyledAttributes(intArrayOf(colorAttr))
    try {
        // Yields 0 when the attribute is unset; the finally recycles the array even if getColor
        // throws.
        return array.getColor(0, 0)
    } finally {
        array.recycle()
    }
}
