/*
 * Turns menu taps into view callbacks plus analytics that depend on where the menu was opened.
 * Each difficulty button logs, asks the view to start a game of that complexity and then dismisses
 * it; restart resets the game, and cancel only logs.
 */
package newgame

import app.analytics3.AnalyticsEvent
import app.analytics3.AnalyticsEvent.*
import app.difficulty.Complexity

/**
 * Presenter for all 'New game' menus
 */
internal class NewGameMenuPresenter(
    private val view: NewGameMenuView,
    private val place: Place,
    private val extendedComplexities: Boolean,
) {

    /**
     * Only reports the flag passed at construction; nothing in this presenter behaves differently
     * because of it.
     */
    fun isExtendedComplexities(): Boolean = extendedComplexities

    /**
     * The custom game path sends no analytics event.
     */
    fun startCustomGame() {
        view.onCustomGameStart()
        view.dismiss()
    }

    fun startEasy() {
        handleResult(g_newGameMenu_easy, gameResult_newGameMenu_easy)
        startNewGame(Complexity.EASY)
    }

    fun startExpert() {
        handleResult(g_newGameMenu_expert, gameResult_newGameMenu_expert)
        startNewGame(Complexity.EXPERT)
    }

    fun startFast() {
        handleResult(g_newGameMenu_fast, gameResult_newGameMenu_fast)
        startNewGame(Complexity.FAST)
    }

    fun startGiant() {
        handleResult(g_newGameMenu_giant, gameResult_newGameMenu_giant)
        startNewGame(Complexity.GIANT)
    }

    fun startHard() {
        handleResult(g_newGameMenu_hard, gameResult_newGameMenu_hard)
        startNewGame(Complexity.HARD)
    }

    fun startMedium() {
        handleResult(g_newGameMenu_medium, gameResult_newGameMenu_medium)
        startNewGame(Complexity.MEDIUM)
    }

    fun restartGame() {
        handleResult(g_newGameMenu_restart, gameResult_newGameMenu_restart)
        view.onGameReset()
        view.dismiss()
    }

    /**
     * Unlike the other actions, this one does not dismiss the view.
     */
    fun cancel() {
        handleResult(g_newGameMenu_cancel, gameResult_newGameMenu_cancel)
    }

    private fun handleResult(gameEvent: AnalyticsEvent, winEvent: AnalyticsEvent) {
        // GAME_PLAY sends the first event, WIN_CLASSIC the second, and any other place, such as
        // MAIN, sends nothing.
        when (place) {
            Place.GAME_PLAY -> gameEvent.send()
            Place.WIN_CLASSIC -> winEvent.send()
            else -> {
                // no-op
            }
        }
    }

    /**
     * Shared by all six difficulty starters; the view is told about the new game before it is
     * dismissed.
     */
    private fun startNewGame(complexity: Complexity) {
        view.onNewGameStart(complexity)
        view.dismiss()
    }
}
