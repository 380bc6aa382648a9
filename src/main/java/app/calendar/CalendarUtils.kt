package app.calendar

import java.util.Calendar

object CalendarUtils {
    /**
     * Moves the calendar to the first millisecond of its day.
     */
    @JvmStatic
    fun resetTime(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /**
     * Moves the calendar to the first millisecond of its month and returns that time.
     */
    @JvmStatic
    fun monthStart(calendar: Calendar): Long {
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        resetTime(calendar)
        return calendar.timeInMillis
    }
}

/**
 * The first millisecond of the calendar's day; the calendar itself is left unchanged.
 */
fun startOfDay(calendar: Calendar): Long {
    val day = calendar.clone() as Calendar
    CalendarUtils.resetTime(day)
    return day.timeInMillis
}
