package com.lorrafen.sudoku.gui.dc

import android.content.Intent

import app.analytics4.TimerState
import app.difficulty.Complexity
import app.ui.getDcDate
import app.ui.getGameComplexity
import app.ui.getGameLevelId
import app.ui.getGameTarget
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivity

/**
 * The daily-challenge play screen the navigator starts (`openDcGame`, `makeStartDcGamePlay`,
 * `createGameIntent` with a date). It prepares the daily game of the intent's date and target,
 * then hands on to [GamePlayActivity] under an action that none of its regular-game branches
 * takes, so only the shared screen setup runs there.
 */
open class DcGamePlayActivity : GamePlayActivity() {

    override fun handleIntent(intent: Intent, isMain: Boolean) {
        val action = intent.action
        val target = intent.getGameTarget()
        val date = intent.getDcDate().ifEmpty { null }
        val repository = RepositoryProvider.getInstance().gameRepository

        if (action == "com.lorrafen.sudoku.action.RESET_GAME") {
            game.dcDate = date
            game.target = target
            game.levelId = intent.getGameLevelId()
            game.complexity = intent.getGameComplexity() ?: Complexity.MEDIUM
            game.setAttemptFlag(getMistakesLimitsFromGameSettings())
            gameController.applyAction(TimerState.RESET)
            startNewGameAnimation()
            gameController.completeReset()
        } else if (isMain) {
            // ACTION_MAIN continues the last unfinished daily game of the target; the calendar
            // and start-screen actions continue the game of their date or start it.
            val savedGame = if (date == null)
                repository.getLastDcUnfinishedGame(target).blockingGet()
            else
                repository.getLastDcGame(date, target).blockingGet()
            if (savedGame != null && !savedGame.isCompleted) {
                gameController.continueGame(savedGame)
            } else if (date != null) {
                game.dcDate = date
                game.target = target
                game.complexity = intent.getGameComplexity() ?: Complexity.MEDIUM
                gameController.applyAction(TimerState.START)
                startNewGameAnimation()
            }
        }

        intent.action = DC_GAME
        super.handleIntent(intent, isMain)
    }

    companion object {
        private const val DC_GAME = "com.lorrafen.sudoku.action.DC_GAME"
    }
}
