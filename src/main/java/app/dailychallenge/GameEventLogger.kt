/*
 * Sends the daily challenge start, finish and level-change analytics events, passing every
 * parameter value as a string. logFinish and logStart each send g_start_dc_t after their own
 * event. logFinish also runs the milestone check between its finish event and g_start_dc_t.
 */
package app.dailychallenge

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.analytics3.MilestoneTracker
import app.difficulty.getLevelKey
import app.season.SudokuGame

object GameEventLogger {
    fun logFinish(game: SudokuGame, user: Int) {
        val day = user
        // time_m is the total time cut down to whole minutes, so 179999 ms sends "2".
        AnalyticsEvent.g_finish_dailyChallenge.send {
            it.putEnumValue(EventParam.difficulty, game.getLevelKey())
                .putEnumValue(EventParam.levelId, game.levelId.toString())
                .putEnumValue(EventParam.user, day.toString())
                .putEnumValue(EventParam.time_m, "" + ((game.totalTime / 60000).toString()))
                .putEnumValue(EventParam.erases, game.hintsZero.toString())
                .putEnumValue(EventParam.undos, game.hintsUsedCount.toString())
                .putEnumValue(EventParam.hints, game.hintsUsed.toString())
        }
        MilestoneTracker.checkNDCFinishedInXDays()
        AnalyticsEvent.g_start_dc_t.send()
    }

    fun logStart(game: SudokuGame, user: Int, from: String) {
        // levelId and user are sent as decimal strings, and from is passed through unchanged.
        AnalyticsEvent.g_start_dailyChallenge.send {
            it
                .putEnumValue(EventParam.difficulty, game.getLevelKey())
                .putEnumValue(EventParam.levelId, "" + game.levelId)
                .putEnumValue(EventParam.user, "" + user)
                .putEnumValue(EventParam.from, from)
        }
        AnalyticsEvent.g_start_dc_t.send()
    }

    /**
     * The new level is sent as its decimal string under the change parameter.
     */
    fun logLevelChange(level: Int) {
        AnalyticsEvent.user_changed_level.send {
            it.putEnumValue(EventParam.change, level.toString())
        }
    }
}
