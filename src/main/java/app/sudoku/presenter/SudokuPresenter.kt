package app.sudoku.presenter

import android.content.Context
import app.analytics4.TimerState
import app.season.SudokuGame
import com.lorrafen.sudoku.gui.widgets.SudokuBoardView
import io.reactivex.Observable

interface SudokuPresenter {

    fun init(context: Context)

    var game: SudokuGame?

    fun continueGame(other: SudokuGame)

    fun restartGame()

    fun hasMistakesLimit(): Boolean

    fun checkSolution()

    fun skipLevel(boardView: SudokuBoardView)

    fun pauseGame()

    fun resumeGame()

    fun completeReset()

    fun continueAfterGameOver()

    fun redo()

    fun disableMistakesLimit()

    fun clearListeners()

    fun applyAction(action: TimerState)

    /**
     * Listeners receive the game events declared in GameEventListener.
     */
    fun addListener(listener: GameEventListener)

    fun onDestroy()

    /**
     * observeCells emits Unit, so each emission is an event without a value (game over);
     * observeMistakes emits the mistake count each time.
     */
    fun observeCells(): Observable<Unit>
    fun observeMistakes(): Observable<Int>
}
