/*
 * Checks how SharedPrefsRateStorage decides when to show the rate dialog. With start 3, interval 5
 * and limit 2, the dialog shows at the 3rd and 8th opportunity only, after which the storage
 * reports itself disabled. The rated flag or a default configuration keeps it from showing.
 */
package rating2

import app.rate2.RateConfigDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RateStorageTest {

    private val storage = SharedPrefsRateStorage(RuntimeEnvironment.getApplication())
    private val config = RateConfigDefaults().apply { start = 3; interval = 5; limit = 2; isEnabled = true }

    /** One rate opportunity, counted and shown the way RateManager.tryShowRateDialog does it. */
    private fun opportunity(): Boolean {
        // The count goes up before the check, so the first opportunity is count 1.
        storage.rateCount = storage.rateCount + 1
        return storage.shouldShowRate(config).also { shown -> if (shown) storage.viewCount = storage.viewCount + 1 }
    }

    @Test
    fun showsAtTheStartThenOnlyAfterEachIntervalUntilTheLimit() {
        // Count 3 matches start, and 8 is 3 + 5. Count 13 would be next, but viewCount has already
        // reached the limit of 2.
        val shownAt = (1..20).filter { opportunity() }
        assertEquals(listOf(3, 8), shownAt)
        assertTrue(storage.isRateDisabled)
    }

    @Test
    fun neverShowsOnceRatedOrWithAnInvalidConfig() {
        repeat(2) { opportunity() }
        storage.setRated(true)
        // While rated, an opportunity that would otherwise be due still returns false.
        assertFalse(opportunity())
        storage.setRated(false)
        // An unconfigured RateConfigDefaults must never allow a show.
        assertFalse(storage.shouldShowRate(RateConfigDefaults()))
    }
}
