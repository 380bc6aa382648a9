/*
 * Picks one trend message for a finished game and attaches it to the game, while keeping stored
 * achievement records up to date for later comparisons. checkAchievements runs processAchievements
 * on the io scheduler. That method first updates the win-streak and day-streak records and reads
 * the trend already stored for the game. It then tests candidate trends in a fixed priority order,
 * and the first one that qualifies and differs from the stored trend is written with loadLevel or
 * loadLevelWithTime. If none qualifies, win_game is used, but seasonal games get nothing.
 * formatTrend turns a stored trend id and value into display text, and UsersBeatTrend supplies the
 * percentile lookups.
 */
package app.trend

import android.app.Application
import app.analytics3.AnalyticsEvent
import app.analytics3.Logger2
import app.calendar.startOfDay
import app.difficulty.Complexity
import app.difficulty.TrendRecord
import app.season.SudokuGame
import app.ui.TimeUtils
import app.singleton.SingletonHolder
import com.lorrafen.sudoku.game.db.RepositoryProvider
import java.util.Calendar
import java.util.Locale
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TrendRepository(private val application: Application) {

    /**
     * UsersBeatTrend reads its CSV asynchronously when constructed. Until that finishes, the
     * users_beat step is skipped and getComplexityScore yields 0.
     */
    private val usersBeatTrend: UsersBeatTrend = UsersBeatTrend(application)

    /**
     * A game with a nonzero seasonId completes at once, with no records updated and no trend
     * loaded. Every later branch completes the emitter and returns, so at most one trend is loaded
     * per call, and the order of the blocks is the priority.
     */
    private fun processAchievements(game: SudokuGame, emitter: CompletableEmitter) {
        if (game.seasonId != 0) {
            emitter.onComplete()
            return
        }
        val stats = RepositoryProvider.getInstance().gameRepository
        val achieve = RepositoryProvider.getInstance().achievementStorage
        val allGames = stats.countAllGames()
        // Fires on every tenth counted game, such as 10, 20 or 30; a count of 0 is excluded by the
        // first test.
        if (allGames > 0 && allGames % 10 == 0) {
            AnalyticsEvent.Every10game.send()
        }

        // days since last game of this complexity
        var daysStreak = 0L
        // The value comes from a count of wins since the last loss: daily-challenge wins for DC
        // games, and wins of this complexity otherwise.
        val daysSince = if (game.isDcGame) {
            stats.countDcWinsSinceLastDcLoss()
        } else {
            stats.countWinsSinceLastLoss(game.complexity)
        }.toLong()
        val key = TrendRecord.getWinStreakKey(game.complexity, game.isDcGame)
        var record = achieve.getByNameNow(key)
        // The record is written only when it is missing or the new count is strictly greater, so
        // it keeps the best count seen; an equal count leaves the old timePoint.
        if (record == null || record.valueNumeric < daysSince) {
            achieve.update(TrendRecord(key, daysSince, 0f, null, game.lastPlayed))
        }

        // day streak
        game.apply {
            // Only daily-challenge games touch day_streak. The dcDate!! throws if a DC game has no
            // date, and Completable.create turns that into an error of the returned Completable.
            if (isDcGame) {
                record = achieve.getByNameNow("day_streak")
                if (record == null) {
                    achieve.update(TrendRecord("day_streak", 1, 0f, null, lastPlayed))
                } else if (stats.hasDcGamesOn(dcDate!!)) {
                    // The gap runs from the record's timePoint to this game's lastPlayed. A gap
                    // over one day resets the streak to 1, and exactly one day increments it, so a
                    // record of 4 from yesterday gives 5. A same-day gap leaves both the record
                    // and daysStreak unchanged, so the day-streak trend below can fire only on the
                    // day the streak grows.
                    val daysGap = TimeUtils.daysBetween(record!!.timePoint, lastPlayed)
                    if (daysGap > 1) {
                        achieve.update(TrendRecord("day_streak", 1, 0f, null, lastPlayed))
                    } else if (daysGap == 1L) {
                        daysStreak = record!!.valueNumeric + 1
                        achieve.update(TrendRecord("day_streak", daysStreak, 0f, null, lastPlayed))
                    }
                }
            }
        }

        // check last_trend for data already issued
        val lastTrend = stats.getGameState(game.id)?.lowercase(Locale.US)?.let { TrendType.valueOf(it) }

        // <time-record/>
        if (TrendType.time_record != lastTrend && !game.isDcGame) {
            val bestTime = stats.getBestTimeExcluding(game.complexity, game.id)
            // The time must beat the best of the other games of this complexity by more than 999
            // ms. For example, a best of 300000 and a total of 299000 is a gap of 1000 and
            // qualifies, while 299500 does not.
            if (bestTime - game.totalTime > 999) {
                game.loadLevel(TrendType.time_record, TimeUtils.formatDuration(game.totalTime))
                emitter.onComplete()
                return
            }
        }

        // <score-record/> (only standard games)
        if (TrendType.score_record != lastTrend && !game.isDcGame) {
            val alreadyGames = stats.countComplexityGamesBefore(
                    game.complexity, game.id)
            if (game.score - alreadyGames > 0) {
                game.loadLevelWithTime(TrendType.score_record, game.score.toLong())
                emitter.onComplete()
                return
            }
        }
        val countGames = stats.countGamesOfComplexity(game.complexity).toLong()

        // <win-game/>
        if (TrendType.win_games != lastTrend && 0 < countGames) {
            // Fires on the first game of a complexity and on every fifth one (1, 5, 10, …); counts
            // 2 to 4, 6 and so on fall through.
            if (1L == countGames || 0L == countGames % 5) {
                game.loadLevelWithTime(TrendType.win_games, countGames)
                emitter.onComplete()
                return
            }
        }

        // <users_beat/>
        if (TrendType.users_beat != lastTrend) {
            // addUsersBeatTrend loads the trend itself and returns true only when it did, so only
            // the emitter is completed here.
            if (usersBeatTrend.addUsersBeatTrend(game)) {
                emitter.onComplete()
                return
            }
        }

        // <day-streak/>
        if (TrendType.day_streak != lastTrend && 0 < daysStreak) {
            // The milestones are streaks of 2, 3, 5 and 10 days, and any multiple of 7 (7, 14, 21
            // …).
            if (2L == daysStreak || 3L == daysStreak || 5L == daysStreak
                    || 10L == daysStreak || 0L == daysStreak % 7) {
                game.loadLevelWithTime(TrendType.day_streak, daysStreak)
                emitter.onComplete()
                return
            }
        }

        // <winrate/>
        val rateNow = if (game.isDcGame) stats.winRateOverall() else stats.getStandardWinRatePercent(game.complexity)
        // The first time a rate is seen it is only stored, with no trend. Later a trend needs a
        // rise of at least 5 points over the stored rate, such as 60.0 to 65.0. The record is
        // raised even when winrate equals lastTrend, and a drop never lowers it.
        if (0 < rateNow) {
            val rateKey = TrendRecord.getWinrateKey(game.complexity, game.isDcGame)
            record = achieve.getByNameNow(rateKey)
            if (record == null) {
                achieve.update(TrendRecord(rateKey, 0, rateNow, null, game.lastPlayed))
            } else if (5 <= rateNow - record!!.valueReal) {
                achieve.update(TrendRecord(rateKey, 0, rateNow, null, game.lastPlayed))
                if (TrendType.winrate != lastTrend) {
                    game.loadLevel(TrendType.winrate, String.format(Locale.US, "%.1f", rateNow))
                    emitter.onComplete()
                    return
                }
            }
        }

        // <win-streak/>
        val gamesSinceDC = stats.countGamesSinceLastDcGame().toLong()
        // This needs more than one game since the last DC game and a new best count. The record is
        // saved even when the trend is skipped because it matches lastTrend.
        if (1L < gamesSinceDC) {
            record = achieve.getByNameNow("win_streak")
            if (record == null || record!!.valueNumeric < gamesSinceDC) {
                achieve.update(TrendRecord("win_streak", gamesSinceDC, 0f, null, game.lastPlayed))
                if (TrendType.win_streak != lastTrend) {
                    game.loadLevelWithTime(TrendType.win_streak, gamesSinceDC)
                    emitter.onComplete()
                    return
                }
            }
        }

        // <one_day_wins/>, <weekly_rate/>
        var ii = 0
        // Two passes set the order of the two checks. DC games try one_day_wins in pass 0 and
        // weekly_rate in pass 1, and standard games the reverse. The ii conditions let at most one
        // check run per pass.
        while (ii < 2) {
            if (TrendType.one_day_wins != lastTrend && (game.isDcGame && ii == 0 || !game.isDcGame && 1 == ii)) {
                val startOfToday = TimeUtils.getStartOfToday()
                // This counts games in the 24-hour window from today's start, and needs at least 2
                // of them and more than yesterday. The value is "today;difference", so 5 today and
                // 3 yesterday gives "5;2", which formatTrend splits into (N1) and (N2).
                val gamesToday = stats.countGamesInRange(
                        startOfToday, startOfToday + 86_400_000L)
                if (1 < gamesToday) {
                    val gamesYesterday = stats.countGamesInRange(
                            startOfToday - 86_400_000L, startOfToday)
                    if (gamesToday - gamesYesterday > 0) {
                        game.loadLevel(TrendType.one_day_wins,
                                String.format(Locale.US, "%d;%d", gamesToday, gamesToday - gamesYesterday))
                        emitter.onComplete()
                        return
                    }
                }
            } else if (TrendType.weekly_rate != lastTrend && (game.isDcGame && 1 == ii || !game.isDcGame && ii == 0)) {
                // The window starts at the start of the day seven days back.
                val weekAgo = Calendar.getInstance()
                weekAgo.add(Calendar.DAY_OF_YEAR, -7)
                val startOfWeek = startOfDay(weekAgo)
                val countWeek = stats.countComplexityGamesSince(
                        startOfWeek, game.complexity)

                // only with at least 15 games in the period
                if (15 <= countWeek) {
                    val weeklyRate = stats.getRatioSince(startOfWeek, game.complexity)
                    val totalRate = stats.getRatioSince(0L, game.complexity)
                    // This is the ratio since the window start minus the ratio since time 0, so
                    // 0.62 − 0.50 = 0.12 qualifies and is shown as "0.1".
                    val ratio = weeklyRate - totalRate
                    if (0.1f <= ratio) {
                        game.loadLevel(TrendType.weekly_rate,
                                String.format(Locale.US, "%.1f", ratio))
                        emitter.onComplete()
                        return
                    }
                }
            }
            ii++
        }

        // <average-time/>
        if (TrendType.average_time != lastTrend) {
            val averageTime = stats.averageRemainingTime(
                    game.complexity, game.totalTime)
            // This qualifies when the value from averageRemainingTime exceeds this game's time by
            // more than 999 ms; the difference is formatted as minutes and seconds.
            val timeRemaining = averageTime - game.totalTime
            if (999 < timeRemaining) {
                game.loadLevel(TrendType.average_time,
                        TimeUtils.formatMinutesSeconds(timeRemaining))
                emitter.onComplete()
                return
            }
        }

        // <average-score/>
        if (TrendType.average_point != lastTrend) {
            val avgGamePoints = stats.averageRemainingScore(
                    game.complexity, game.score)
            // The average is queried for every game, but only standard games can get this trend.
            // The value is the positive amount by which the score exceeds that average.
            if (!game.isDcGame) {
                val pointsRemaining = game.score - avgGamePoints
                if (0 < pointsRemaining) {
                    game.loadLevelWithTime(TrendType.average_point, pointsRemaining.toLong())
                    emitter.onComplete()
                    return
                }
            }
        }

        // <zero-mistake-streak/>
        if (TrendType.zero_mistake_streak != lastTrend) {
            val daysSinceLr = stats.countGamesSinceLastDcGameTimestamp().toLong()
            // This needs a mistake-free game and a count above 1 from
            // countGamesSinceLastDcGameTimestamp.
            if (game.mistakesCountAll == 0 && 1 < daysSinceLr) {
                game.loadLevelWithTime(TrendType.zero_mistake_streak, daysSinceLr)
                emitter.onComplete()
                return
            }
        }

        // <perfect-game/>
        if (TrendType.zero_mistake_game != lastTrend) {
            // Any mistake-free game reaching this point gets this trend, valued with the number of
            // saved games. Only games with mistakes, or ones already given this trend, go on to
            // streak_game and win_game.
            if (game.mistakesCountAll == 0) {
                val countAll = stats.countAllSavedGames().toLong()
                game.loadLevelWithTime(TrendType.zero_mistake_game, countAll)
                emitter.onComplete()
                return
            }
        }

        // <win-streak/>
        if (TrendType.streak_game != lastTrend) {
            // This reuses the count from the win-streak step. It fires here when that count was
            // not a new best, or when win_streak was skipped.
            if (1L < gamesSinceDC) {
                game.loadLevelWithTime(TrendType.streak_game, gamesSinceDC)
                emitter.onComplete()
                return
            }
        }

        // <win-game/>
        game.loadLevelWithTime(TrendType.win_game, countGames)
        emitter.onComplete()
    }

    /**
     * Creates the win-rate record for this complexity and mode, holding the current rate, only
     * when none exists, so that processAchievements has a baseline. It uses blocking calls, so it
     * must run off the main thread, as initRecord arranges.
     */
    private fun initRecordIfAbsent(game: SudokuGame, emitter: CompletableEmitter) {
        val stats = RepositoryProvider.getInstance().gameRepository
        val achieve = RepositoryProvider.getInstance().achievementStorage
        val winrateKey = TrendRecord.getWinrateKey(game.complexity, game.isDcGame)
        val recordProbe = achieve.getByName(winrateKey).blockingGet()
        if (recordProbe == null) {
            val rateNow = if (game.isDcGame) stats.winRateOverall() else stats.getStandardWinRatePercent(game.complexity)
            achieve.insert(TrendRecord(winrateKey, 0, rateNow, null, game.lastPlayed)).blockingAwait()
        }
        emitter.onComplete()
    }

    /**
     * A null game gives an empty string.
     */
    fun getTrendText(game: SudokuGame?): String = game?.run {
        formatTrend(game.trendId, game.trendValue, game.complexity)
    }.orEmpty()

    /**
     * A null id gives "". The id is lowercased to match the TrendType names. Any exception, such
     * as an unknown id, a null value reaching !!, or a value without ';', is logged and gives "".
     */
    fun formatTrend(gameTrendId: String?, gameTrendValue: String?, complexity: Complexity): String {
        gameTrendId ?: return ""
        return try {
            val trendType = TrendType.valueOf(gameTrendId.lowercase(Locale.US))
            val template = application.getString(trendType.getTitleRes())
            when {
                TrendType.one_day_wins == trendType -> {
                    // the value holds two numbers separated by ';' for (N1) and (N2)
                    val values = ";".toRegex().split(gameTrendValue!!).toTypedArray()
                    val withFirst = "\\(N1\\)".toRegex().replace(template, values[0])
                    "\\(N2\\)".toRegex().replace(withFirst, values[1])
                }
                // Templates containing "(N)" get only the value. Other templates take the value in
                // (N1) and, if they contain (N2), the complexity's title string there.
                template.contains("(N)") -> {
                    // single placeholder (N)
                    "\\(N\\)".toRegex().replace(template, gameTrendValue!!)
                }
                else -> {
                    // (N1) takes the value, (N2) the complexity name
                    val withScore = "\\(N1\\)".toRegex().replace(template, gameTrendValue!!)
                    if (withScore.contains("(N2)")) {
                        val complexityText = application.getString(complexity.titleRes)
                        return "\\(N2\\)".toRegex().replace(withScore, complexityText)
                    }
                    return withScore
                }
            }
        } catch (t: Exception) {
            Logger2.logException(t)
            ""
        }
    }

    /**
     * @return the users-beat percentage for the average time of [complexity], inverted by [invertScore]
     */
    fun getComplexityScore(complexity: Complexity): Single<Int> = RepositoryProvider.getInstance()
            .gameRepository.observeAverageTime(complexity)
            .map {
                // The average time is passed as milliseconds to the percentile lookup, so a lookup
                // of 30 becomes 70 after inversion. A lookup of 0 stays 0, which covers an
                // unloaded CSV or a time of zero or less.
                calculateUsersBeatScore(complexity, it)
            }
            .map { invertScore(it) }

    /**
     * Nothing runs until subscribed, and the work runs on the io scheduler because the repository
     * reads here return their values directly.
     */
    fun checkAchievements(game: SudokuGame): Completable = Completable.create {
        processAchievements(game, it)
    }.subscribeOn(Schedulers.io())

    fun initRecord(game: SudokuGame): Completable = Completable.create {
        initRecordIfAbsent(game, it)
    }.subscribeOn(Schedulers.io())

    private fun calculateUsersBeatScore(complexity: Complexity, time: Long): Int {
        return usersBeatTrend.getUsersBeatPercent(complexity, time)
    }

    /**
     * 0 stays 0, any other value becomes 100 minus it
     */
    private fun invertScore(zeroToHundred: Int): Int {
        return if (zeroToHundred == 0) 0 else 100 - zeroToHundred
    }

    /**
     * The shared instance is built through SingletonHolder from an Application, using this class's
     * constructor.
     */
    companion object : SingletonHolder<TrendRepository, Application>(::TrendRepository)

}
