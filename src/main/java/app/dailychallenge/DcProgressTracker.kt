/*
 * Builds and sends daily challenge analytics events: one when a game is played or continued, and
 * one when the target changes. lastCount holds the cell count sent by the previous target-change
 * event. hasChanged compares the game against it, and logTargetChange sends it as old_count and
 * then replaces it.
 */
package app.dailychallenge

import app.season.SudokuGame
import app.season.logName
import app.difficulty.getLevelKey
import app.analytics.event.Event

internal class DcProgressTracker(var lastCount: Int = 0) {

    fun logDcStart(status: Int, game: SudokuGame, continued: Boolean) {
        val event = Event.EventBuilder((if (continued) DcEvent.dc_mode_continue else DcEvent.dc_mode_play).name)
                .putString(DcEventParam.date, formatTime(game.dcDate))
                .putInt(DcEventParam.target_status, status)
                .putString(DcEventParam.difficulty, game.getLevelKey())
                .putInt(DcEventParam.levelId, game.levelId)
                .putString(DcEventParam.target, game.target.logName)
                .build()

        event.send()
    }

    fun logTargetChange(game: SudokuGame) {
        val newCount = game.cellsCount
        // time_s is the total time cut down to whole seconds as a string, so 61999 ms logs "61".
        val event = Event.EventBuilder(DcEvent.target_change.name)
                .putInt(DcEventParam.old_count, lastCount)
                .putInt(DcEventParam.new_count, newCount)
                .putString(DcEventParam.difficulty, game.getLevelKey())
                .putInt(DcEventParam.levelId, game.levelId)
                .putString(DcEventParam.target, game.target.logName)
                .putString(DcEventParam.time_s, (game.totalTime / 1000).toString())
                .putInt(DcEventParam.numbers, game.cells.countOpenCells() + game.cells.countFilledCells())
                .build()

        event.send()
        // Set only after sending, so the event just sent carried the previous count as old_count.
        lastCount = newCount
    }

    /**
     * Null, or any string not exactly 10 characters long, is returned unchanged. Otherwise
     * characters 0-1, 3-4 and 8-9 are joined with colons, so "0123456789" becomes "01:34:89".
     */
    private fun formatTime(time: String?): String? =
            if (time == null || time.length != 10) time
            else {
                val parts = time.toCharArray(0, 10)
                String(charArrayOf(
                        parts[0], parts[1],
                        ':',
                        parts[3], parts[4],
                        ':',
                        parts[8], parts[9]
                ))
            }

    /**
     * Before any target-change event, this compares against the lastCount given to the
     * constructor.
     */
    fun hasChanged(game: SudokuGame): Boolean =
            this.lastCount != game.cellsCount

}
