/*
 * Builds a GamePresenter as the play screen would. It loads the first level of a complexity from
 * the assets into a SudokuGame attached to the presenter. The tests check two play rules: three
 * mistakes end the game, and a correct value earns the complexity's base score.
 */
package app.sudoku.presenter

import ads2.AdsManager
import app.difficulty.Complexity
import app.difficulty.GameLevel
import app.season.Cell
import app.season.SudokuGame
import com.google.gson.GsonBuilder
import com.lorrafen.sudoku.game.store.converters.GameLevelDeserializer
import java.io.InputStreamReader
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The play rules that run through the presenter the play screen builds: mistakes and scoring.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GamePresenterTest {

    private lateinit var presenter: GamePresenter

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        presenter = GamePresenter(AdsManager.getInstance())
        presenter.init(app)
    }

    /**
     * Each call makes a new game and attaches it to the presenter, so every loop round in a test
     * starts fresh.
     */
    private fun newGame(complexity: Complexity): SudokuGame {
        val gson = GsonBuilder().registerTypeAdapter(Array<Any>::class.java, GameLevelDeserializer()).create()
        val row = RuntimeEnvironment.getApplication().assets.open("levels/${complexity.assetName()}.json").use {
            gson.fromJson(InputStreamReader(it), Array<Array<Any>>::class.java)[0]
        }
        return SudokuGame().apply {
            this.complexity = complexity
            startLevel(GameLevel(complexity, row), true)
            presenter.game = this
        }
    }

    private fun SudokuGame.firstEmpty(): Cell = cells.cells.flatten().first { it.isEditable && it.value == 0 }

    @Test
    fun theThirdMistakeEndsTheGame() {
        newGame(Complexity.EASY)
        // Both streams are subscribed before any action, so every emission is recorded.
        val gameOvers = presenter.observeCells().test()
        val mistakes = presenter.observeMistakes().test()

        presenter.restartGame()
        // After two restarts no game-over has been published. The third brings the count to 3 and
        // the single game-over.
        presenter.restartGame()
        gameOvers.assertNoValues()
        presenter.restartGame()

        gameOvers.assertValueCount(1)
        mistakes.assertValues(1, 2, 3)
        assertEquals(3, presenter.game!!.mistakesCount)
    }

    @Test
    fun aRightValueScoresTheComplexityProfile() {
        for (complexity in listOf(Complexity.MEDIUM, Complexity.EXPERT)) {
            val game = newGame(complexity)
            val cell = game.firstEmpty()
            // The cell is selected first because inputValue takes no position and writes to the
            // selected cell.
            game.selectCell(cell.row, cell.column)

            game.inputValue(cell.solution)

            assertEquals(cell.solution, cell.value)
            // One correct input on a fresh game must give exactly the profile's base score, for
            // both complexities.
            assertEquals(complexity.scoreProfile.base, game.score)
        }
    }
}
