package analytics4

import com.lorrafen.sudoku.start.StartRun
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StandIns

/**
 * The events the app's start queues for ETS reach the collector stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EtsCollectorTest {

    companion object {
        @BeforeClass @JvmStatic fun servers() {
            StandIns.start()
            // Before the Application: the batch timer runs on this clock.
            StartRun.installTimers()
        }
        @AfterClass @JvmStatic fun stopServers() = StandIns.stop()
    }

    @Test
    fun startEventsReachTheCollector() {
        val app = RuntimeEnvironment.getApplication()
        StartRun.consentGiven(app)
        StartRun.launcher(app)

        assertTrue(StartRun.runUntil { StandIns.game.collected().isNotEmpty() })
    }
}
