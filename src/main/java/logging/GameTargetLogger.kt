package logging

import app.analytics4.GameAnalytics
import app.season.SudokuGame
import java.util.Locale

/**
 * Logs each step of a level target (rows, columns or blocks filled), starting from the progress
 * the game had when the logger was made.
 */
class GameTargetLogger(private var loggedCount: Int) {

    /** True once the game has completed more target sections than were logged. */
    fun shouldLog(game: SudokuGame): Boolean = game.cellsCount > loggedCount

    fun log(game: SudokuGame) {
        loggedCount = game.cellsCount
        GameAnalytics.logSectionCompleted(game, game.target.name.lowercase(Locale.US))
    }
}
