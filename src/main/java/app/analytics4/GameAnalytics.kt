/*
 * Turns the state of a SudokuGame into analytics events: each public method picks one or more
 * AnalyticsEvent constants and fills a parameter builder from the game, GamePreferences and its
 * own arguments. logFinish and logStart send an any-game event, a season event when seasonId is
 * positive and, for non-DC games, one event per Complexity, all through the shared builders
 * logEvent and logStartEvent, which vary parameters by the event given. logFinish also consumes
 * the shown start message, passes that result into the any-game finish event, and notifies
 * MilestoneTracker and FirstInputTracker.
 */
package app.analytics4

import app.analytics3.AchievementEvent
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.analytics3.EventParam.*
import app.analytics3.FirstInputTracker
import app.analytics3.MilestoneTracker
import app.difficulty.Complexity
import app.difficulty.getLevelKey
import app.season.SudokuGame
import app.season.logName
import app.difficulty.GamePreferences
import app.startmessage.StartMessageStorage
import newgame.EntryPoint

/**
 * Holds no fields; every method reads only the game and arguments it is given and sends straight
 * away, so the methods may be called in any order.
 */
object GameAnalytics {

    @JvmStatic
    fun logAttempt(game: SudokuGame, user: Int) {
        // DC games send the dc attempt event, which also carries the user number as a string;
        // other games send the standard attempt event with only difficulty and level id.
        if (game.isDcGame) {
            AnalyticsEvent.g_attempt_dc.send { b ->
                b.putEnumValue(difficulty, game.getLevelKey())
                    .putEnumValue(levelId, game.levelId.toString())
                    .putEnumValue(EventParam.user, user.toString())
            }
        } else {
            AnalyticsEvent.g_attempt_st.send { b ->
                b.putEnumValue(difficulty, game.getLevelKey())
                    .putEnumValue(levelId, game.levelId.toString())

            }
        }

    }


    @JvmStatic
    fun logFinish(game: SudokuGame) {

        // Runs before the any-game finish event so its result can fill pregame_wr; that is the
        // only call passing it, so the other finish events leave pregame_wr out.
        val hasMsgConsumed = StartMessageStorage.getInstance().consumeShown(game)
        logEvent(game, AnalyticsEvent.g_finish_anyGame, hasMsgConsumed)

        // These milestone checks run for every finished game, DC or not, before any per-difficulty
        // event.
        MilestoneTracker.checkFinishGameEachNDays()
        MilestoneTracker.checkNGamesFinished()

        AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_any.name)

        // Season games also send the level finish event, which logEvent fills with level_num and
        // season_event_name instead of points, trends and pauses.
        if (game.seasonId > 0) {
            logEvent(game, AnalyticsEvent.event_level_finish)
        }

        // DC games skip the per-difficulty events and achievements; any other game sends exactly
        // one event and achievement pair here, and only HARD runs a milestone check first.
        if (!game.isDcGame) {
            when (game.complexity) {
                Complexity.FAST -> {
                    logEvent(game, AnalyticsEvent.g_finish_fast)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_fast.name)
                }
                Complexity.EASY -> {
                    logEvent(game, AnalyticsEvent.g_finish_easy)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_easy.name)
                }
                Complexity.MEDIUM -> {
                    logEvent(game, AnalyticsEvent.g_finish_medium)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_medium.name)
                }
                Complexity.HARD -> {
                    MilestoneTracker.checkNHardGamesFinished()
                    logEvent(game, AnalyticsEvent.g_finish_hard)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_hard.name)
                }
                Complexity.EXPERT -> {
                    logEvent(game, AnalyticsEvent.g_finish_expert)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_expert.name)
                }
                Complexity.GIANT -> {
                    logEvent(game, AnalyticsEvent.g_finish_giant)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_giant.name)
                }
            }
        }
        // Runs for every finished game after all its events are sent.
        FirstInputTracker.recordFirstKeyStats(game.fillCount, game.eraseCount)
    }


    @JvmStatic
    fun logStart(game: SudokuGame) {
        // Same fan-out as logFinish, but with start events only: no achievements, milestones or
        // start-message handling.
        logStartEvent(game, AnalyticsEvent.g_start_anyGame)
        if (game.seasonId > 0) {
            logStartEvent(game, AnalyticsEvent.event_level_start)
        }
        if (!game.isDcGame) {
            when (game.complexity) {
                Complexity.FAST -> logStartEvent(game, AnalyticsEvent.g_start_fast)
                Complexity.EASY -> logStartEvent(game, AnalyticsEvent.g_start_easy)
                Complexity.MEDIUM -> logStartEvent(
                    game, AnalyticsEvent.g_start_medium
                )
                Complexity.HARD -> logStartEvent(game, AnalyticsEvent.g_start_hard)
                Complexity.EXPERT -> logStartEvent(
                    game, AnalyticsEvent.g_start_expert
                )
                Complexity.GIANT -> logStartEvent(
                    game, AnalyticsEvent.g_start_giant
                )
            }
        }
    }

    @JvmStatic
    fun logTerminated(game: SudokuGame) {
        // consumeShown is called as in logFinish, but its result is not used here.
        StartMessageStorage.getInstance().consumeShown(game)
        // Time is in whole seconds by integer division, so totalTime 95999 gives "95"; mode is
        // always the fixed string classic.
        AnalyticsEvent.g_terminated.send(game.isNotStarted) { b ->
            b.putEnumValue(difficulty, game.getLevelKey())
                .putEnumValue(mode, "classic")
                .putEnumValue(type, game.categoryName)
                .putEnumValue(levelId, game.levelId.toString())
                .putEnumValue(time_1s, (game.totalTime / 1000).toString())
                .putEnumValue(undos, game.hintsUsedCount.toString())
                .putEnumValue(hints, game.hintsUsed.toString())
                .putEnumValue(count_mistakes, game.mistakesCountAll.toString())
        }
    }


    @JvmStatic
    fun logEmptyCellsForNumber(game: SudokuGame, number: String) {
        // Delegates with column, block and row left at their empty-string defaults.
        GameAnalytics.logEmptyCells(game, number)
    }


    @JvmStatic
    fun logEmptyCells(
        game: SudokuGame,
        number: String,
        column: String = "",
        block: String = "",
        row: String = ""
    ) {
        // The open-cell count from game.cells goes in as an int; column, block and row are passed
        // even when they are empty.
        AnalyticsEvent.g_empty_cells.send { b ->
            b.putEnumValue(difficulty, game.getLevelKey())
                .putEnumValue(levelId, game.levelId.toString())
                .putEnumValue(time_1s, (game.totalTime / 1000).toString())
                .putEnumInt(cells, game.cells.countOpenCells())
                .putEnumValue(EventParam.column, column)
                .putEnumValue(EventParam.block, block)
                .putEnumValue(EventParam.row, row)
                .putEnumValue(EventParam.number, number)
        }
    }

    @JvmStatic
    fun logNewGame(game: SudokuGame?) {
        // With a null game the event is sent with no parameters, because the elvis hands back the
        // untouched builder. Time here is in whole minutes, so 119999 ms gives "1".
        AnalyticsEvent.gameResult_screen_newGame.send { b ->

            game?.let { g ->
                b.putEnumValue(difficulty, g.getLevelKey())
                    .putEnumValue(levelId, g.levelId.toString())
                    .putEnumValue(EventParam.autoRemoveNotes, g.isAutoCheck.toString())
                    .putEnumValue(EventParam.autoCheck, g.isReadOnly.toString())
                    .putEnumValue(time_m, (g.totalTime / 60000).toString())
                    .putEnumValue(erases, g.hintsZero.toString())
                    .putEnumValue(undos, g.hintsUsedCount.toString())
                    .putEnumValue(hints, g.hintsUsed.toString())
                    .putEnumValue(notesFilled, g.completedCount.toString())
                    .putEnumValue(showConflicts, g.isShowErrors.toString())
                    .putEnumValue(trends, g.trendId)
                    .putEnumValue(trends_param, g.trendValue)
            } ?: b
        }
    }

    @JvmStatic
    fun logNumbersCompleted(game: SudokuGame, number: String) {
        // Beyond difficulty and level id, only time in seconds and the completed number are added.
        AnalyticsEvent.g_numbers_completed.send(game.isNotStarted) { b ->
            b.putEnumValue(difficulty, game.getLevelKey())
                .putEnumValue(levelId, game.levelId.toString())
                .putEnumValue(time_1s, (game.totalTime / 1000).toString())
                .putEnumValue(EventParam.number, number)

        }
    }


    @JvmStatic
    fun logSectionCompleted(game: SudokuGame, sectionType: String) {
        // sectionType is sent under the type parameter, and mistake_check is sent as a boolean
        // taken from isReadOnly.
        AnalyticsEvent.g_section_completed.send(game.isNotStarted) {b->

            b.putEnumValue(difficulty, game.getLevelKey())
                .putEnumValue(levelId, game.levelId.toString())
                .putEnumValue(time_1s, (game.totalTime / 1000).toString())
                .putEnumValue(type, sectionType)
                .putEnumBoolean(mistake_check, game.isReadOnly)

        }
    }

    @JvmStatic
    fun logStats(game: SudokuGame?) {
        // Like logNewGame, a null game sends the event bare; otherwise only difficulty and the
        // trend fields are added.
        AnalyticsEvent.gameResult_Stats.send { b ->

            game?.let { g ->
                b.putEnumValue(difficulty, g.getLevelKey())
                    .putEnumValue(trends, g.trendId)
                    .putEnumValue(trends_param, g.trendValue)
            } ?: b
        }
    }


    /**
     * Shared builder for finish-type events. After the common parameters it branches on event
     * identity three times: which time unit and extras to add, whether the level finish fields
     * replace points and pauses, and whether pregame_wr is present.
     */
    fun logEvent(
        game: SudokuGame,
        event: AnalyticsEvent,
        isPreGameWinRate: Boolean? = null
    ) {
        event.send(game.isNotStarted) { b ->
            b.putEnumValue(difficulty, game.getLevelKey())
                .putEnumValue(levelId, game.levelId.toString())
                .putEnumValue(EventParam.autoRemoveNotes, game.isAutoCheck.toString())
                .putEnumValue(EventParam.autoCheck, game.isReadOnly.toString())
                .putEnumValue(erases, game.hintsZero.toString())
                .putEnumValue(undos, game.hintsUsedCount.toString())
                .putEnumValue(hints, game.hintsUsed.toString())
                .putEnumValue(notesFilled, game.completedCount.toString())
                .putEnumValue(showConflicts, game.isShowErrors.toString())

            // Example: totalTime 185000 ms gives time_1s "185" in this branch, while every other
            // event gets time_m "3" in the else branch.
            if (AnalyticsEvent.g_finish_anyGame == event) {
                b.putEnumValue(time_1s, (game.totalTime / 1000).toString())
                b.putEnumValue(target, game.target.logName)
                b.putEnumValue(trends, game.trendId)
                b.putEnumValue(trends_param, game.trendValue)
                b.putEnumValue(count_mistakes, game.mistakesCountAll.toString())
                b.putEnumValue(g_toolbar_pencilOn, game.fillCount.toString())
                b.putEnumValue(g_toolbar_pencilOff, game.valueCount.toString())
                b.putEnumValue(g_toolbar_erase, game.hintsZero.toString())
                b.putEnumValue(g_toolbar_undo, game.hintsUsedCount.toString())
                b.putEnumBoolean(autocomplete, GamePreferences.getInstance().isAutoCompleteEnabled)
            } else {
                b.putEnumValue(time_m, (game.totalTime / 60000).toString())
            }

            // The level finish event takes attempt as level_num and the category name, or its
            // default, as season_event_name.
            if (AnalyticsEvent.event_level_finish != event) {
                b.putEnumValue(hideUsedNumbers, GamePreferences.getInstance().isHideUsedNumbersEnabled.toString())
                    .putEnumInt(points, game.score)
                    .putEnumValue(trends, game.trendId)
                    .putEnumValue(trends_param, game.trendValue)
                    .putEnumValue(pauses, game.removedCount.toString())

            } else {
                b.putEnumValue(EventParam.level_num, game.attempt.toString())
                    .putEnumValue(EventParam.season_event_name, game.categoryNameOrDefault)
            }

            // true becomes "yes" and false becomes "no"; null adds nothing.
            isPreGameWinRate?.let {
                b.putEnumValue(pregame_wr, if (it) "yes" else "no")
            }

            // The builder is the lambda's result, so it has to stay the last expression.
            b
        }
    }

    /**
     * Start counterpart of logEvent, adding highlight settings instead of counters.
     * event_level_start takes level_num; every other start event takes from, which is dcDateKey's
     * name or null when the game has none, plus hideUsedNumbers. Only the any-game start adds
     * target, and every start event for a season game adds season_event_name.
     */
    fun logStartEvent(game: SudokuGame, event: AnalyticsEvent) {
        event.send(game.isNotStarted) { b ->
            b.putEnumValue(difficulty, game.getLevelKey())
                .putEnumValue(levelId, game.levelId.toString())
                .putEnumValue(EventParam.autoRemoveNotes, game.isAutoCheck.toString())
                .putEnumValue(EventParam.autoCheck, game.isReadOnly.toString())
                .putEnumValue(showConflicts, game.isShowErrors.toString())
                .putEnumValue(highlightAreas, game.isSmartHints.toString())
                .putEnumValue(highlightIdenticalNumbers, game.isHighlight.toString())

            if (AnalyticsEvent.event_level_start == event) {
                b.putEnumValue(EventParam.level_num, game.attempt.toString())
            } else {
                b.putEnumValue(from, game.dcDateKey?.name)
                    .putEnumValue(hideUsedNumbers, GamePreferences.getInstance().isHideUsedNumbersEnabled.toString())
            }

            if (AnalyticsEvent.g_start_anyGame == event) {
                b.putEnumValue(target, game.target.logName)
            }

            if (game.seasonId > 0) {
                b.putEnumValue(EventParam.season_event_name, game.categoryNameOrDefault)
            }
            b
        }
    }

    /**
     * Sends the same display settings as a start event, but from is always the main-screen
     * continue entry point.
     */
    fun logContinue(game: SudokuGame) {
        AnalyticsEvent.g_game_continue.send(game.isNotStarted) { b ->
            b.putEnumValue(difficulty, game.getLevelKey())
            b.putEnumValue(levelId, game.levelId.toString())
            b.putEnumValue(EventParam.autoRemoveNotes, game.isAutoCheck.toString())
            b.putEnumValue(EventParam.autoCheck, game.isReadOnly.toString())
            b.putEnumValue(showConflicts, game.isShowErrors.toString())
            b.putEnumValue(highlightAreas, game.isSmartHints.toString())
            b.putEnumValue(highlightIdenticalNumbers, game.isHighlight.toString())
            b.putEnumValue(from, EntryPoint.MainScreenContinue)
            b
        }
    }

}
