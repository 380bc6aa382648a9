package analytics4

import com.lorrafen.sudoku.start.StartRun
import com.lorrafen.sudoku.start.StartsOnStandIns
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StandIns

/**
 * The events the app's start queues for ETS reach the collector stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EtsCollectorTest : StartsOnStandIns() {

    @Test
    fun startEventsReachTheCollector() {
        val app = RuntimeEnvironment.getApplication()
        // Consent is recorded before the launcher starts.
        StartRun.consentGiven(app)
        StartRun.launcher(app)

        assertTrue(StartRun.runUntil { StandIns.game.collected().isNotEmpty() })
    }
}
