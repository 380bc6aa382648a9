/*
 * Converts between "dd-MM-yyyy" strings, Calendar objects and localized "Month day" labels.
 * parseDate and formatDate set day, month and year on a Calendar for the current moment, so the
 * time of day stays current. convertDate chains parseDate and formatCalendar and returns an empty
 * string for null or empty input, after logging it.
 */
package app.dailychallenge

import android.content.Context

import com.lorrafen.sudoku.R

import app.analytics3.Logger2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DailyDates {

    private const val DASH = "-"

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private val DATE_FORMAT = SimpleDateFormat("dd-MM-yyyy", Locale.US)

    /**
     * On a non-numeric part, the exception is logged and the fields set before it keep their
     * parsed values, while the rest stay at today's.
     */
    fun parseDate(formattedDate: String): Calendar {
        val cal = Calendar.getInstance()
        val parts = formattedDate.split(DASH).toTypedArray()

        try {
            cal.set(Calendar.DAY_OF_MONTH, parts[0].toInt())
            cal.set(Calendar.MONTH, parts[1].toInt() - 1)
            cal.set(Calendar.YEAR, parts[2].toInt())
        } catch (e: NumberFormatException) {
            Logger2.logException(e)
        }

        return cal
    }

    fun formatMonthDay(c: Calendar, context: Context): String {
        val monthNames = intArrayOf(
            R.string.label_january_dc,
            R.string.label_february_dc,
            R.string.label_march_dc,
            R.string.label_april_dc,
            R.string.label_may_dc,
            R.string.label_june_dc,
            R.string.label_july_dc,
            R.string.label_august_dc,
            R.string.label_september_dc,
            R.string.label_october_dc,
            R.string.label_november_dc,
            R.string.label_december_dc
        )
        // Calendar.MONTH is 0-based, so it indexes the twelve labels directly; the result looks
        // like "<March label> 5".
        return "${context.getString(monthNames[c.get(Calendar.MONTH)])} ${c.get(Calendar.DAY_OF_MONTH)}"
    }

    /**
     * Takes a 1-based month; day and month values outside their range are passed to the Calendar
     * as given.
     */
    fun formatDate(day: Int, month: Int, year: Int): String {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, day)
            set(Calendar.MONTH, month - 1)
            set(Calendar.YEAR, year)
        }
        return DATE_FORMAT.format(calendar.time)
    }

    fun convertDate(oldFormatDate: String?) : String {
        if (oldFormatDate.isNullOrEmpty()) {
            Logger2.log("Formatted date = \"$oldFormatDate\", locale = ${Locale.getDefault()}")
            return ""
        }
        val calendar = parseDate(oldFormatDate)
        return formatCalendar(calendar)
    }

    fun formatCalendar(calendar: Calendar): String {
        return DATE_FORMAT.format(calendar.time)
    }
}
