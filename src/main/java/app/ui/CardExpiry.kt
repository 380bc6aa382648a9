/*
 * Decides whether a month and year lie between two bounds. The lower bound is parsed from a stored
 * date string and shifted back. The upper bound is one month after construction. When no string is
 * stored, one for the current month is built and parsed instead.
 */
package app.ui

import app.android.isNotNullOrEmpty
import app.dailychallenge.SettingsStore
import java.util.Calendar

/**
 * Checks month/year pairs against a range that starts at a stored date (shifted back in [ExpiryDateUtils.parseDate])
 * and ends one month after today.
 */
class CardExpiry(private val preferences: SettingsStore) {
    /**
     * Fixed at construction, so a long-lived instance keeps its original upper bound.
     */
    private val maxDate: Calendar = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }
    private val minDate: Calendar

    val savedDate: String
        get() = preferences.getToken()

    init {
        val savedToken = preferences.getToken()
        minDate = if (savedToken.isNotNullOrEmpty()) {
            ExpiryDateUtils.parseDate(savedToken)
        } else {
            val defaultDate = ExpiryDateUtils.getDefaultDate()
            preferences.setPlayerName(defaultDate)
            ExpiryDateUtils.parseDate(defaultDate)
        }
    }

    /**
     * Checks whether the given month and year lie inside the accepted range.
     */
    fun isInRange(month: Int, year: Int): Boolean {
        // month is compared directly with Calendar.MONTH values, so it must be zero-based: with
        // minDate at index 6 of 2020, (6, 2020) passes the lower check and (5, 2020) fails it.
        return (year > minDate[Calendar.YEAR] || year == minDate[Calendar.YEAR] && month >= minDate[Calendar.MONTH]) &&
                (maxDate[Calendar.YEAR] > year || maxDate[Calendar.YEAR] >= year && maxDate[Calendar.MONTH] >= month)
    }

    companion object ExpiryDateUtils {
        fun getDefaultDate(): String {
            val defaultDate = Calendar.getInstance()
            return "01-" + (defaultDate[Calendar.MONTH] + 1) + "-" + defaultDate[Calendar.YEAR]
        }

        fun parseDate(dateStr: String): Calendar {
            // Expects day-month-year; fewer than three parts or a non-numeric part throws.
            val dateArray = dateStr.split("-".toRegex()).toTypedArray()
            val coolDownCalendar = Calendar.getInstance()
            coolDownCalendar[Calendar.DAY_OF_MONTH] = dateArray[0].toInt()
            coolDownCalendar[Calendar.MONTH] = dateArray[1].toInt() - 1
            coolDownCalendar[Calendar.YEAR] = dateArray[2].toInt()
            val coolDownYear = coolDownCalendar[Calendar.YEAR]

            // Example: 01-3-2021 is after 2019, so going ten months back gives index 4 of 2020; in
            // 2019 a month index above 7 becomes February, and earlier years lose six months.
            if (2019 < coolDownYear) {
                coolDownCalendar.add(Calendar.MONTH, -10)
            } else if (2019 == coolDownYear && 7 < coolDownCalendar[Calendar.MONTH]) {
                coolDownCalendar[Calendar.MONTH] = Calendar.FEBRUARY
            } else {
                coolDownCalendar.add(Calendar.MONTH, -6)
            }

            return coolDownCalendar
        }
    }
}
