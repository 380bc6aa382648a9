package gameplay

import app.season.Cell
import app.season.GameState
import app.season.PopupMessage
import app.sudoku.presenter.GameEventListener

/**
 * Listens to the game for the play screen: a change of the input mode or of the hints left (the
 * game reports both as a mode change) refreshes the hint badge.
 */
class GamePlayViewModel(private val view: GamePlayView) : GameEventListener {

    override fun onGameModeChanged(showKeyboard: Boolean, cellMode: Int) {
        view.updateControlPanelBadgeView()
    }

    override fun onGameCellsChanged(selectedCell: Cell?, fieldComplete: Boolean) {}

    override fun onGameStateChanged(state: GameState) {}

    override fun onGameBoardChanged() {}

    override fun onGameCellSelected(cell: Cell) {}

    override fun onGameWrongAction(failedCell: Cell?, message: PopupMessage) {}
}
