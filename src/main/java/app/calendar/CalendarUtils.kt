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
}
