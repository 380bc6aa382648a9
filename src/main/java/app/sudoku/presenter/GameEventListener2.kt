/*
 * Callbacks a game uses to report board, cell, selection, mode and state changes, and rejected
 * actions, to its presenter.
 */
package app.sudoku.presenter

import app.season.Cell
import app.season.GameState
import app.season.PopupMessage

interface GameEventListener2 {
    fun notifyBoardChanged()
    fun notifyCellsChanged(cells: Cell?, dc: Boolean = false)
    fun notifyWrongAction(cell: PopupMessage)
    fun notifyGameStateChanged(gameState: GameState)
    fun notifyModeChanged()
    fun notifySelectionChanged()
}
