/*
 * Checks that one stored, completed hard game moves the win_hard achievement chain while
 * win_medium stays at zero. The repository is seeded before the manager is built, and the
 * achievements are read only after the manager's first update signal.
 */
package achievements

import abtest.AbTestManager
import app.adid.AdIdProvider
import app.difficulty.Complexity
import app.season.GameState
import app.season.SudokuGame
import app.services.AppServices
import com.lorrafen.sudoku.game.db.RepositoryProvider
import org.junit.Assert.assertEquals
import remote.config.RemoteConfigManager
import testsupport.Singletons
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AchievementProgressTest {

    @Test
    fun wonHardGameCompletesTheFirstStageAndMovesTheNext() {
        val app = RuntimeEnvironment.getApplication()
        // The repository is initialised before getInstance is called on it and before the game is
        // saved through it.
        RepositoryProvider.init(app)
        // the services AchievementManager reads, built in AppInitializer's order
        AppServices.obtainInstance(app)
        AdIdProvider.getInstance(app)
        RemoteConfigManager.getInstance(app)
        AbTestManager.create(app)
        val games = RepositoryProvider.getInstance().gameRepository
        // The save is awaited with blockingAwait, so the game is stored before the manager is
        // built and counts games.
        games.saveGame(SudokuGame().apply {
            complexity = Complexity.HARD
            state = GameState.COMPLETED
            totalTime = 200_000
            lastPlayed = System.currentTimeMillis()
        }).blockingAwait()

        // A new AchievementManager is built for this Application through Singletons.renew, as the
        // other tests here do for shared singletons.
        val manager = Singletons.renew(AchievementManager, AchievementManager::class.java, app)
        manager.enable()
        // The future subscribes to the first update signal before updateAchievements is called, so
        // an emission made during that call is still caught.
        val updated = manager.getUpdateSignal().firstOrError().toFuture()
        manager.updateAchievements()
        updated.get(20, TimeUnit.SECONDS)

        val winHard = manager.getAchievementsSource().blockingGet()
            .filter { it.condition == "win_hard" }
            .sortedBy { it.target }
        // targets 1, 10, 50: the first is completed, the next two are in progress
        assertEquals(listOf(1, 1, 1), winHard.map { it.progress })
        // With a single win only the target-1 stage reaches its target, so it alone has state 2.
        assertEquals(listOf(2, 1, 1), winHard.map { it.state })
        // a medium-only condition does not move
        val winMedium = manager.getAchievementsSource().blockingGet().filter { it.condition == "win_medium" }
        assertEquals(setOf(0), winMedium.map { it.progress }.toSet())
    }
}
