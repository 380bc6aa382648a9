/*
 * Checks SeasonStorage, which keeps state per season number. The first test walks the map levels
 * through getLevel, currentLevel and advanceLevel, then checks that a new instance with the same
 * number sees the stored position and that another number sees nothing. The second test marks
 * postcard grid cells through markLevelCompleted, which matches a cell by its number and only on
 * the active page.
 */
package lorrivo

import app.difficulty.Complexity
import app.season.GridCellDto
import app.season.MapPointDto
import app.season.TargetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SeasonStorageTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun mapLevelsArePlayedInOrderAndNoneFollowsTheLast() {
        val storage = SeasonStorage(context, 1)
        storage.mapLevels = arrayOf(
            MapPointDto(11, Complexity.EASY), MapPointDto(12, Complexity.MEDIUM), MapPointDto(13, Complexity.HARD)
        )
        storage.levelsCount = 3

        val played = mutableListOf<Int>()
        // The loop ends when getLevel returns null. currentLevel 1 gives 11, 2 gives 12, 3 gives
        // 13, and 4 gives null, so every level is played exactly once.
        while (true) {
            val level = storage.getLevel(storage.currentLevel) ?: break
            played += level.id
            storage.advanceLevel()
        }

        assertEquals(listOf(11, 12, 13), played)
        // Past the last level the season counts as finished.
        assertEquals(4, SeasonStorage(context, 1).currentLevel)
        // State is kept per season number, so season 2 has no map levels even though season 1 has
        // three.
        assertNull(SeasonStorage(context, 2).mapLevels)
    }

    @Test
    fun markLevelCompletedMarksTheCellWithThatNumberOnTheActivePage() {
        val storage = SeasonStorage(context, 5)
        storage.postcardLevelGrid = arrayOf(
            arrayOf(GridCellDto(101, Complexity.EASY, TargetType.BOARD, 1), GridCellDto(102, Complexity.EASY, TargetType.BOARD, 2)),
            arrayOf(GridCellDto(103, Complexity.EASY, TargetType.BOARD, 3))
        )

        // The first argument is the cell's number, the last GridCellDto field, not its id. Number
        // 2 is the second cell of page 0, whose id is 102.
        storage.markLevelCompleted(2, Complexity.EASY)
        storage.markLevelCompleted(3, Complexity.EASY) // not on the active page 0

        val grid = storage.postcardLevelGrid!!
        // Only the matched cell reaches 100. The cell with number 1 keeps 0, and the cell with
        // number 3 on page 1 is untouched.
        assertEquals(listOf(0f, 100f), grid[0]!!.map { it.progress })
        assertEquals(0f, grid[1]!![0].progress)
    }
}
