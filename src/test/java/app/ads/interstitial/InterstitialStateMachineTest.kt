package app.ads.interstitial

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The interstitial callback state that ads2.AdsManager waits on: at 4 (closed) it opens the
 * screen that was pending behind the ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class InterstitialStateMachineTest {

    private fun statesAfter(vararg adStates: Int): List<Int> {
        val machine = InterstitialStateMachine()
        val seen = machine.state.test()
        adStates.forEach(machine::handleEvent)
        return seen.values()
    }

    @Test
    fun closedAdReportsClosedSoThePendingScreenOpens() {
        // loaded, shown, clicked, closed, destroyed
        assertEquals(listOf(0, 1, 2, 3, 4, 0), statesAfter(0, 3, 5, 6, 7))
    }

    @Test
    fun failedShowAlsoReportsClosedAndRepeatedLoadsAreCachedOnce() {
        assertEquals(listOf(0, 1, 4), statesAfter(0, 0, 2, 4))
    }
}
