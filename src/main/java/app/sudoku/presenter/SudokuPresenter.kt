package app.sudoku.presenter

import android.content.Context
import app.analytics4.TimerState
import app.season.SudokuGame
import com.lorrafen.sudoku.gui.widgets.SudokuBoardView
import io.reactivex.Observable

internal interface SudokuPresenter {

    fun init(context: Context)

    fun getGame(): SudokuGame

    fun setSudokuGame(game: SudokuGame)

    fun restoreGame(saveGame: SudokuGame)

    fun restartGame()

    fun isSolved(): Boolean

    fun checkSolution()

    fun attachBoardView(boardView: SudokuBoardView)

    fun pauseGame()

    fun resumeGame()

    fun resetBoard()

    fun undo()

    fun redo()

    fun hideHint()

    fun showHint()

    fun updateTimerState(timerState: TimerState)

    /**
     * Listeners receive the game events declared in GameEventListener.
     */
    fun addListener(listener: GameEventListener)

    fun onDestroy()

    /**
     * timer emits Unit, so each emission is a tick without a value; errors emits an Int each time.
     */
    val timer: Observable<Unit>
    val errors: Observable<Int>
}
