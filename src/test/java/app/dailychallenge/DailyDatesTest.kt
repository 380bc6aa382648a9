/*
 * Checks the day-month-year string form that DailyDates reads and writes. Parsing fills a
 * Calendar, converting pads each part to two digits, and non-numeric or null input gives a
 * fallback value instead of an exception.
 */
package app.dailychallenge

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DailyDatesTest {

    @Test
    fun dcDateKeyIsParsedAndWrittenBackInTheSameForm() {
        // Month 03 in the string lands on Calendar.MARCH, whose value is 2 because Calendar months
        // count from zero.
        val cal = DailyDates.parseDate("05-03-2024")
        assertEquals(5, cal.get(Calendar.DAY_OF_MONTH))
        assertEquals(Calendar.MARCH, cal.get(Calendar.MONTH))
        assertEquals(2024, cal.get(Calendar.YEAR))
        assertEquals("05-03-2024", DailyDates.convertDate("5-3-2024"))
    }

    @Test
    fun aDateThatIsNotNumericIsLoggedInsteadOfThrown() {
        val before = Calendar.getInstance().get(Calendar.YEAR)
        val cal = DailyDates.parseDate("xx-03-2024")
        // Parsing stops at the first bad part; the calendar keeps today's values.
        assertEquals(before, cal.get(Calendar.YEAR))
        assertEquals("", DailyDates.convertDate(null))
    }
}
