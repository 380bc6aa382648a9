package newgame

import app.difficulty.Complexity

/**
 * A 'New game' menu, as driven by [NewGameMenuPresenter].
 */
interface NewGameMenuView {

    fun onNewGameStart(complexity: Complexity)

    fun onGameReset()

    fun onCustomGameStart()

    fun dismiss()
}
