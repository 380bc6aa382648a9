package configtests

import app.config2.NorlaTixRepository
import app.difficulty.Complexity
import com.lorrafen.sudoku.start.StartRun
import com.lorrafen.sudoku.start.StartsOnStandIns
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StandIns

/**
 * The app's start requests the remote config from the game server once identification has
 * finished, and the cells limit of the answer reaches NorlaTixRepository.
 */
@RunWith(RobolectricTestRunner::class)
class NorlaTixConfigTest : StartsOnStandIns() {

    @Test
    fun configRequestedAtStartSetsTheCellsLimit() {
        StandIns.game.setConfigDocument("""{"extended_params":{"gameinter":{"cells_limit_easy":3}}}""")
        val app = RuntimeEnvironment.getApplication()
        StartRun.consentGiven(app)
        StartRun.launcher(app)

        assertTrue(StartRun.runUntil { NorlaTixRepository.instance.getCellsLimitFor(Complexity.EASY) == 3 })
        assertTrue("POST /api/v1/init" in StandIns.game.requests())
    }
}
