/*
 * Callbacks for game changes: input mode, cell contents and completion, game state, board redraws,
 * cell selection, and rejected actions with a popup message.
 */
package app.sudoku.presenter

import app.season.Cell
import app.season.GameState
import app.season.PopupMessage

interface GameEventListener {
    fun onGameModeChanged(showKeyboard: Boolean, cellMode: Int)
    fun onGameCellsChanged(selectedCell: Cell?, fieldComplete: Boolean)
    fun onGameStateChanged(state: GameState)
    fun onGameBoardChanged()
    fun onGameCellSelected(cell: Cell)
    fun onGameWrongAction(failedCell: Cell?, message: PopupMessage)

}
