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
import app.season.getLogName
import app.startmessage.StartMessageStorage
import newgame.EntryPoint

/**
 * Builds analytics payloads from a SudokuGame. Every method only reads the game, except that
 * logFinish and logTerminated call consumeShown on StartMessageStorage.
 */
object GameAnalytics {

    @JvmStatic
    fun logAttempt(game: SudokuGame, user: Int) {
        if (game.isDcGame) {
            AnalyticsEvent.g_attempt_dc.send { b ->
                b.put(difficulty, game.getLevelKey())
                    .put(levelId, game.levelNumber.toString())
                    .put(EventParam.user, user.toString())
            }
        } else {
            AnalyticsEvent.g_attempt_st.send { b ->
                b.put(difficulty, game.getLevelKey())
                    .put(levelId, game.levelNumber.toString())

            }
        }

    }


    @JvmStatic
    fun logFinish(game: SudokuGame) {

        // Must run before logEvent, because its result becomes the pregame_wr parameter ("yes" or
        // "no") on g_finish_anyGame only.
        val hasMsgConsumed = StartMessageStorage.getInstance().consumeShown(game)
        logEvent(game, AnalyticsEvent.g_finish_anyGame, hasMsgConsumed)

        // Milestone checks run for every finished game, including isDcGame games, before any
        // difficulty-specific event.
        MilestoneTracker.checkFinishGameEachNDays()
        MilestoneTracker.checkNGamesFinished()

        AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_any.name)

        // Season games send event_level_finish in addition to g_finish_anyGame, not instead of it.
        if (game.seasonId > 0) {
            logEvent(game, AnalyticsEvent.event_level_finish)
        }

        // isDcGame games get no per-difficulty finish event or achievement.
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
                app.difficulty.Complexity.MEDIUM -> {
                    logEvent(game, AnalyticsEvent.g_finish_medium)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_medium.name)
                }
                app.difficulty.Complexity.HARD -> {
                    // This milestone check runs only for HARD, and before its finish event is
                    // logged.
                    MilestoneTracker.checkNHardGamesFinished()
                    logEvent(game, AnalyticsEvent.g_finish_hard)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_hard.name)
                }
                app.difficulty.Complexity.EXPERT -> {
                    logEvent(game, AnalyticsEvent.g_finish_expert)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_expert.name)
                }
                app.difficulty.Complexity.GIANT -> {
                    logEvent(game, AnalyticsEvent.g_finish_giant)
                    AnalyticsEvent.sendNamedEvent(AchievementEvent.finished_giant.name)
                }
            }
        }
        // Runs for every finished game, after all finish events.
        FirstInputTracker.recordFirstKeyStats(game.fillCount, game.erasesCount)
    }


    /**
     * Mirrors logFinish: g_start_anyGame always, event_level_start when seasonId > 0, and
     * per-difficulty starts only when the game is not isDcGame.
     */
    @JvmStatic
    fun logStart(game: SudokuGame) {
        logStartEvent(game, AnalyticsEvent.g_start_anyGame)
        if (game.seasonId > 0) {
            logStartEvent(game, AnalyticsEvent.event_level_start)
        }
        if (!game.isDcGame) {
            when (game.complexity) {
                Complexity.FAST -> logStartEvent(game, AnalyticsEvent.g_start_fast)
                Complexity.EASY -> logStartEvent(game, AnalyticsEvent.g_start_easy)
                app.difficulty.Complexity.MEDIUM -> logStartEvent(
                    game, AnalyticsEvent.g_start_medium
                )
                app.difficulty.Complexity.HARD -> logStartEvent(game, AnalyticsEvent.g_start_hard)
                app.difficulty.Complexity.EXPERT -> logStartEvent(
                    game, AnalyticsEvent.g_start_expert
                )
                app.difficulty.Complexity.GIANT -> logStartEvent(
                    game, AnalyticsEvent.g_start_giant
                )
            }
        }
    }

    @JvmStatic
    fun logTerminated(game: SudokuGame) {
        // The return value is discarded, so only the consume side effect is wanted here.
        app.startmessage.StartMessageStorage.getInstance().consumeShown(game)
        AnalyticsEvent.g_terminated.send(game.isNotStarted) { b ->
            b.put(difficulty, game.getLevelKey())
                .put(mode, "classic")
                .put(type, game.categoryName)
                .put(levelId, game.levelNumber.toString())
                .put(time_1s, (game.totalTime / 1000).toString())
                .put(undos, game.hintsUsedCount.toString())
                .put(hints, game.hintsUsed.toString())
                .put(count_mistakes, game.mistakesCountAll.toString())
        }
    }


    /**
     * Only the number is given; column, block and row keep their defaults.
     */
    @JvmStatic
    fun logEmptyCellsForNumber(game: SudokuGame, number: String) {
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
        AnalyticsEvent.g_empty_cells.send { b ->
            b.put(difficulty, game.getLevelKey())
                .put(levelId, game.levelNumber.toString())
                .put(time_1s, (game.totalTime / 1000).toString())
                .putNumber(cells, game.board.cellsString)
                .put(EventParam.column, column)
                .put(EventParam.block, block)
                .put(EventParam.row, row)
                .put(EventParam.number, number)
        }
    }

    /**
     * With a null game the event is still sent, just with no parameters. "?: b" keeps the lambda
     * returning the builder.
     */
    @JvmStatic
    fun logNewGame(game: SudokuGame?) {
        AnalyticsEvent.gameResult_screen_newGame.send { b ->

            game?.let { g ->
                b.put(difficulty, g.getLevelKey())
                    .put(levelId, g.levelNumber.toString())
                    .put(EventParam.autoRemoveNotes, g.isAutoCheckEnabled.toString())
                    .put(EventParam.autoCheck, g.isReadOnlyOn.toString())
                    .put(time_m, (g.totalTime / 60000).toString())
                    .put(erases, g.hintsZero.toString())
                    .put(undos, g.hintsUsedCount.toString())
                    .put(hints, g.hintsUsed.toString())
                    .put(notesFilled, g.fills.toString())
                    .put(showConflicts, g.isShowErrorsOn.toString())
                    .put(trends, g.trendId)
                    .put(trends_param, g.trendValue)
            } ?: b
        }
    }

    @JvmStatic
    fun logNumbersCompleted(game: SudokuGame, number: String) {
        AnalyticsEvent.g_numbers_completed.send(game.isNotStarted) { b ->
            b.put(difficulty, game.getLevelKey())
                .put(levelId, game.levelNumber.toString())
                .put(time_1s, (game.totalTime / 1000).toString())
                .put(EventParam.number, number)

        }
    }


    @JvmStatic
    fun logSectionCompleted(game: SudokuGame, sectionType: String) {
        AnalyticsEvent.g_section_completed.send(game.isNotStarted) {b->

            b.put(difficulty, game.getLevelKey())
                .put(levelId, game.levelNumber.toString())
                .put(time_1s, (game.totalTime / 1000).toString())
                .put(type, sectionType)
                .putBoolean(mistake_check, game.isReadOnlyOn)

        }
    }

    @JvmStatic
    fun logStats(game: SudokuGame?) {
        AnalyticsEvent.gameResult_Stats.send { b ->

            game?.let { g ->
                b.put(difficulty, g.getLevelKey())
                    .put(trends, g.trendId)
                    .put(trends_param, g.trendValue)
            } ?: b
        }
    }


    /**
     * isPreGameWinRate is only passed by logFinish. When it is null, pregame_wr is left out.
     */
    fun logEvent(
        game: SudokuGame,
        event: AnalyticsEvent,
        isPreGameWinRate: Boolean? = null
    ) {
        event.send(game.isNotStarted) { b ->
            b.put(difficulty, game.getLevelKey())
                .put(levelId, game.levelNumber.toString())
                .put(EventParam.autoRemoveNotes, game.isAutoCheckEnabled.toString())
                .put(EventParam.autoCheck, game.isReadOnlyOn.toString())
                .put(erases, game.hintsZero.toString())
                .put(undos, game.hintsUsedCount.toString())
                .put(hints, game.hintsUsed.toString())
                .put(notesFilled, game.fills.toString())
                .put(showConflicts, game.isShowErrorsOn.toString())

            // Only the any-game finish carries seconds plus the mistake and toolbar counts. Every
            // other event gets minutes.
            if (AnalyticsEvent.g_finish_anyGame == event) {
                b.put(time_1s, (game.totalTime / 1000).toString())
                b.put(target, game.target.getLogName())
                b.put(trends, game.trendId)
                b.put(trends_param, game.trendValue)
                b.put(count_mistakes, game.mistakesCountAll.toString())
                b.put(g_toolbar_pencilOn, game.valuesCount.toString())
                b.put(g_toolbar_pencilOff, game.identicalCount.toString())
                b.put(g_toolbar_erase, game.hintsZero.toString())
                b.put(g_toolbar_undo, game.hintsUsedCount.toString())
                b.putNumber(autocomplete, game.board.getAutoCheckString())
            } else {
                b.put(time_m, (game.totalTime / 60000).toString())
            }

            // event_level_finish swaps the points, trends and pauses block for level_num and
            // season_event_name. Because g_finish_anyGame also takes this branch, its trends and
            // trends_param are put a second time with the same values.
            if (AnalyticsEvent.event_level_finish != event) {
                b.put(hideUsedNumbers, game.isSoundOn.toString())
                    .putNumber(points, game.trendScore)
                    .put(trends, game.trendId)
                    .put(trends_param, game.trendValue)
                    .put(pauses, game.removedCount.toString())

            } else {
                b.put(EventParam.level_num, game.attempt.toString())
                    .put(EventParam.season_event_name, game.category)
            }

            isPreGameWinRate?.let {
                b.put(pregame_wr, if (it) "yes" else "no")
            }

            b
        }
    }

    fun logStartEvent(game: SudokuGame, event: AnalyticsEvent) {
        event.send(game.isNotStarted) { b ->
            b.put(difficulty, game.getLevelKey())
                .put(levelId, game.levelNumber.toString())
                .put(EventParam.autoRemoveNotes, game.isAutoCheckEnabled.toString())
                .put(EventParam.autoCheck, game.isReadOnlyOn.toString())
                .put(showConflicts, game.isShowErrorsOn.toString())
                .put(highlightAreas, game.isSmartHintsOn.toString())
                .put(highlightIdenticalNumbers, game.isHighlightOn.toString())

            // The season start event carries level_num instead of from and hideUsedNumbers.
            if (AnalyticsEvent.event_level_start == event) {
                b.put(EventParam.level_num, game.attempt.toString())
            } else {
                // The ?. lets a missing DC date value put null for from.
                b.put(from, game.getDcDateValue()?.name)
                    .put(hideUsedNumbers, game.isSoundOn.toString())
            }

            // The target is only attached to the any-game start.
            if (AnalyticsEvent.g_start_anyGame == event) {
                b.put(target, game.target.getLogName())
            }

            // Any start event of a season game is tagged with its season_event_name, not just
            // event_level_start.
            if (game.seasonId > 0) {
                b.put(EventParam.season_event_name, game.category)
            }
            b
        }
    }

    fun logContinue(game: SudokuGame) {
        AnalyticsEvent.g_game_continue.send(game.isNotStarted) { b ->
            b.put(difficulty, game.getLevelKey())
            b.put(levelId, game.levelNumber.toString())
            b.put(EventParam.autoRemoveNotes, game.isAutoCheckEnabled.toString())
            b.put(EventParam.autoCheck, game.isReadOnlyOn.toString())
            b.put(showConflicts, game.isShowErrorsOn.toString())
            b.put(highlightAreas, game.isSmartHintsOn.toString())
            b.put(highlightIdenticalNumbers, game.isHighlightOn.toString())
            // The entry point is always MainScreenContinue, whatever screen actually triggered the
            // continue.
            b.put(from, EntryPoint.MainScreenContinue)
            b
        }
    }

}
