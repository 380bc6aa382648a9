/*
 * Converts between milliseconds and calendar days in the device's current time zone, and formats
 * durations and countdowns as text. Day math shifts UTC millis by the zone and DST offset, floors
 * the result to whole days, and shifts it back.
 */
package app.ui

import android.content.res.Resources
import app.analytics3.Logger2
import com.lorrafen.sudoku.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

object TimeUtils {
    var dateFormat = SimpleDateFormat("yyyy.MM.dd-HH:mm:ss", Locale.US)

    /**
     * Counts the difference in local day numbers, not elapsed time. In GMT+04:00, 19:00 and 21:00
     * UTC of the same day fall on different local days, so the result is 1. Both timestamps use
     * the offset in effect at the time of the call.
     */
    @JvmStatic
    fun daysBetween(t1: Long, t2: Long): Long {
        val zoneOffset = -getZoneOffset()
        val t1n = (t1 + zoneOffset) / DAY_MILLIS
        val t2n = (t2 + zoneOffset) / DAY_MILLIS
        return t2n - t1n
    }

    // Negated zone and DST offset in millis.
    // For example for GMT+04:00 it returns -4 * 60 * 60 * 1000
    @JvmStatic
    fun getZoneOffset(): Long {
        val calendar = Calendar.getInstance()
        var result = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
        result = -result
        return result.toLong()
    }

    // M:SS or H:MM:SS
    @JvmStatic
    fun formatDuration(msDuration: Long): String {
        // 3,725,000 ms gives hours 1 and prints 1:02:05, while anything under one hour falls
        // through to M:SS.
        val hours = msDuration / (1000 * 60 * 60)
        return if (hours > 0) {
            val minutes = msDuration / (1000 * 60) % 60
            val seconds = msDuration / 1000 % 60
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            formatMinutesSeconds(msDuration)
        }
    }

    // M:SS
    @JvmStatic
    fun formatMinutesSeconds(msDuration: Long): String {
        // Minutes are not wrapped at 60, so 3,725,000 ms prints 62:05.
        val minutes = msDuration / (1000 * 60)
        val seconds = msDuration / 1000 % 60
        return String.format(Locale.US, "%d:%02d", minutes, seconds)
    }

    /**
     * Any parse failure is logged and returns 0.
     */
    fun parseTime(time: String): Long {
        return runCatching {
            dateFormat.parse(time).time
        }.onFailure {
            Logger2.logException(it)
        }.getOrDefault(0L)
    }

    /**
     * Counts down from now. With 90,061,000 ms left, d and h are both 1, so the day-and-hour form
     * wins. An endDate in the past leaves every field at 0 and prints the zero minutes-and-seconds
     * form.
     */
    fun formatTimeLeft(r: Resources, endDate: Long): String {
        val timerTime = endDate - System.currentTimeMillis()

        var s = 0
        var m = 0
        var h = 0
        var d = 0

        if (0 < timerTime) {
            val seSecond = timerTime / 1000 % 60
            s = seSecond.toInt()
            val seMinute = timerTime / (1000 * 60) % 60
            m = seMinute.toInt()
            val seHour = timerTime / (1000 * 60 * 60) % 24
            h = seHour.toInt()
            val seDay = timerTime / (1000 * 60 * 60 * 24)
            d = seDay.toInt()
        }

        var result = String.format(Locale.US, "%d%s %02d%s", m, r.getString(R.string.se_timer_min), s, r.getString(R.string.se_timer_sec))
        if (0 < h) result = String.format(Locale.US, "%d%s %02d%s", h, r.getString(R.string.se_timer_hr), m, r.getString(R.string.se_timer_min))
        if (0 < d) result = String.format(Locale.US, "%d%s %02d%s", d, r.getString(R.string.se_timer_ds), h, r.getString(R.string.se_timer_hr))
        return result
    }

    /**
     * Returns local midnight as a UTC instant; in GMT+04:00 that is 20:00 UTC of the previous day.
     */
    @JvmStatic
    fun getStartOfToday(): Long = ((System.currentTimeMillis() - getZoneOffset()) / DAY_MILLIS) * DAY_MILLIS + getZoneOffset()

}
