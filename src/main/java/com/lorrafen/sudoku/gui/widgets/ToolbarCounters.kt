/*
 * Builds and sends one analytics event per toolbar or number-pad counter, reading its values from
 * a SudokuGame. Each method puts a count under g_count as a decimal string. Some also add the
 * difficulty key, the total time formatted at a 5-second step, a constant "1" under hint_add, and
 * strings passed in by the caller. Most calls pass game.isNotStarted to send, but
 * updateHintAddCount and logEventCounter call send without it. The object keeps no state, so the
 * methods can be called in any order.
 */
package com.lorrafen.sudoku.gui.widgets

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.difficulty.getLevelKey
import app.season.SudokuGame
import app.timeline.TimeStep
import app.timeline.formatStep

object ToolbarCounters {

    @JvmStatic
    fun updateEraseCount(game: SudokuGame) {
        AnalyticsEvent.g_toolbar_erase.send(game.isNotStarted) {
            // The count sent here is game.hintsZero, not a separate erase counter.
            it.putEnumValue(EventParam.g_count, game.hintsZero.toString())
        }
    }

    @JvmStatic
    fun updateHintCount(game: SudokuGame) {
        AnalyticsEvent.g_toolbar_hint2
            .send(game.isNotStarted) {
                // Each putEnumValue returns the builder, so further parameters chain onto the same
                // event.
                it.putEnumValue(EventParam.g_count, game.hintsUsed.toString())
                    .putEnumValue(EventParam.difficulty, game.getLevelKey())
            }
    }

    @JvmStatic
    fun updateHintAddCount(game: SudokuGame) {
        // Unlike most methods here, send gets no isNotStarted argument, so whatever that flag
        // changes does not apply to this event.
        AnalyticsEvent.g_toolbar_hint2_add.send {
            it.putEnumValue(EventParam.g_count, game.hintsAdd.toString())
                .putEnumValue(EventParam.time_5s, formatStep(game.totalTime, TimeStep.STEP_5S))
                .putEnumValue(EventParam.difficulty, game.getLevelKey())
                .putEnumValue(EventParam.hint_add, "1")
        }
    }

    @JvmStatic
    fun updateHintEndedCount(game: SudokuGame, status: String) {
        AnalyticsEvent.g_toolbar_hint2_ended
            .send(game.isNotStarted) {
                it.putEnumValue(EventParam.g_count, game.hintsEnded.toString())
                    .putEnumValue(EventParam.difficulty, game.getLevelKey())
                    .putEnumValue(EventParam.time_5s, formatStep(game.totalTime, TimeStep.STEP_5S))
                    .putEnumValue(EventParam.hint_add, "1")
                    .putEnumValue(EventParam.nextStatus, status)
            }
    }

    @JvmStatic
    fun updateHintZeroCount(game: SudokuGame) {
        AnalyticsEvent.g_toolbar_hint2_zero
            .send(game.isNotStarted) {
                // g_count here is game.removedCount, though the event is the hint2_zero one.
                it.putEnumValue(EventParam.g_count, game.removedCount.toString())
                    .putEnumValue(EventParam.time_5s, formatStep(game.totalTime, TimeStep.STEP_5S))
                    .putEnumValue(EventParam.difficulty, game.getLevelKey())
                    .putEnumValue(EventParam.hint_add, "1")
            }
    }

    @JvmStatic
    fun updateMissClickCount(game: SudokuGame, orientation: String) {
        // orientation is passed through as given, and the count is game.hintsGiven.
        AnalyticsEvent.g_number_missClick.send(game.isNotStarted) {
            it.putEnumValue(EventParam.g_count, game.hintsGiven.toString())
                .putEnumValue(EventParam.orientation, orientation)
        }
    }

    @JvmStatic
    fun updatePencilOffCount(game: SudokuGame) {
        AnalyticsEvent.g_toolbar_pencilOff.send(game.isNotStarted) {
            it.putEnumValue(EventParam.g_count, game.valueCount.toString())
        }
    }

    @JvmStatic
    fun updatePencilOnCount(game: SudokuGame) {
        AnalyticsEvent.g_toolbar_pencilOn.send(game.isNotStarted) {
            it.putEnumValue(EventParam.g_count, game.fillCount.toString())
        }
    }

    /**
     * Generic form: the caller picks the event, the count and the type string, while difficulty
     * and hint_add = "1" are always added. No isNotStarted flag is passed.
     */
    @JvmStatic
    fun logEventCounter(event: AnalyticsEvent, count: Int, game: SudokuGame, type: String) {
        event.send {
            it.putEnumValue(EventParam.g_count, count.toString())
                .putEnumValue(EventParam.difficulty, game.getLevelKey())
                .putEnumValue(EventParam.hint_add, "1")
                .putEnumValue(EventParam.type, type)
        }
    }


    @JvmStatic
    fun updateUndoCount(game: SudokuGame) {
        AnalyticsEvent.g_toolbar_undo.send(game.isNotStarted)
        {
            // Uses hintsUsedCount, a different property from the hintsUsed read by
            // updateHintCount.
            it.putEnumValue(EventParam.g_count, game.hintsUsedCount.toString())
        }
    }
}
