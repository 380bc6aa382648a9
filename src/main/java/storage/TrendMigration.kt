/*
 * Derives statistics from stored games and trend records and writes them into TrendPreferences in
 * one Completable. createMigrationObservable runs nine steps in a fixed sequence. Each step
 * queries sudokuGameDao or trendRecordDao and writes through setters keyed by game type, mode and
 * difficulty. Several steps loop over every GameMode and every Difficulty except Undefined.
 * Private SudokuGame extension properties map stored strings onto those enums, and startOfDayLocal
 * turns timestamps into day boundaries.
 */
package storage

import android.content.Context
import com.lorrafen.migration.AppDatabase
import io.reactivex.Completable
import timber.log.Timber
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun createMigrationObservable(
    database: AppDatabase,
    appContext: Context,
    logger: MigrationLogger
): Completable {
    return Completable.create { emitter ->
        val startTime = System.currentTimeMillis()

        Timber.i("NativeMigration. Trend conversion started")
        logger.reportStart()

        val preferences = TrendPreferences(appContext)

        // The steps write disjoint preference keys. An exception in any step skips the later
        // steps, reportFinish and onComplete.
        migrateLastGame(database, preferences)
        migrateDailyTimes(database, preferences)
        migrateStreaks(database, preferences)
        migrateFloatTimes(database, preferences)
        migrateRecordTimes(database, preferences)
        migrateScores(database, preferences)
        migrateLevelProgress(database, preferences)
        migrateGamesPlayed(database, preferences)
        migrateDailyResults(database, preferences)

        // Elapsed wall-clock milliseconds, used only for the log line.
        val completionTime = System.currentTimeMillis() - startTime
        Timber.i("NativeMigration. Trend conversion completed in $completionTime ms")
        logger.reportFinish()

        emitter.onComplete()
    }
}

/**
 * Nothing is written when there is no finished game. Otherwise the JSON is built by string
 * concatenation: the enums go in as their Int value and IsWin as lowercase true or false. For
 * example, a completed game with complexity "HARD" yields "Difficulty":2,"IsWin":true.
 */
private fun migrateLastGame(database: AppDatabase, preferences: TrendPreferences) {
    val gameDao = database.sudokuGameDao()
    val lastGame = gameDao.findLastFinishedGame()
    if (lastGame != null) {
        val gameType = lastGame.gameType.value
        val gameMode = lastGame.gameMode.value
        val difficulty = lastGame.levelDifficulty.value
        val isWin = lastGame.isWin.toString().lowercase(Locale.US)

        preferences.setLastGameResult(
            "{\"GameType\":$gameType,\"GameMode\":$gameMode,\"Difficulty\":$difficulty,\"IsWin\":$isWin}"
        )
    }
}

/**
 * First stores the TrendType whose analyticsId equals the latest trend id, as the daily-challenge
 * key. It then repeats this per mode and difficulty under GameType.Default. Ids that match no
 * TrendType are skipped.
 */
private fun migrateDailyResults(database: AppDatabase, preferences: TrendPreferences) {
    val gameDao = database.sudokuGameDao()

    val lastDailyGame = gameDao.findLastTrendId()
    if (lastDailyGame != null) {
        val dailyRecord = findRecordByKey(lastDailyGame)
        if (dailyRecord != null) {
            preferences.setLastTrendKey(dailyRecord.value, GameType.DailyChallenge)
        }
    }

    for (mode in GameMode.values()) {
        for (difficulty in Difficulty.values()) {
            if (difficulty != Difficulty.Undefined) {
                val lastGame = gameDao.findLastTrendIdLocal(mode.nativeName, difficulty.nativeName)
                if (lastGame != null) {
                    val record = findRecordByKey(lastGame)
                    if (record != null) {
                        preferences.setLastTrendKey(record.value, GameType.Default, mode, difficulty)
                    }
                }
            }
        }
    }
}

private fun migrateGamesPlayed(database: AppDatabase, preferences: TrendPreferences) {
    val gameDao = database.sudokuGameDao()
    // Written even when the count is zero.
    val mistakelessGames = gameDao.countPerfectCompleted()
    preferences.setMistakelessGames(mistakelessGames)
}

private fun migrateScores(database: AppDatabase, preferences: TrendPreferences) {
    val gameDao = database.sudokuGameDao()
    for (mode in GameMode.values()) {
        for (difficulty in Difficulty.values()) {
            if (difficulty != Difficulty.Undefined) {
                val score = gameDao.findMaxScore(mode.nativeName, difficulty.nativeName)
                if (score != null) {
                    preferences.setGameScoreRecord(score, mode, difficulty)
                }
            }
        }
    }
}

/**
 * Counts the games completed after a cutoff. The cutoff is the time that
 * findLastPlayedWithMistakes returns for the latest interruption, or the interruption itself when
 * it returns null, or 0 when there is no interruption, so in that case every completed game is
 * counted. Example: interruption 1000 and mistake time 1500 give the count after 1500.
 */
private fun migrateLevelProgress(database: AppDatabase, preferences: TrendPreferences) {
    val gameDao = database.sudokuGameDao()

    val lastInterruptionTime =
        gameDao.findLastInterruptedTime()
    val interruption = lastInterruptionTime ?: 0L

    val lastPlayedWithMistakeTime =
        gameDao.findLastPlayedWithMistakes(interruption)
    val mistakes = lastPlayedWithMistakeTime ?: interruption

    val levelProgress = gameDao.countCompletedAfter(mistakes)
    preferences.setWinStreakWithoutMistakes(levelProgress)
}

/**
 * The day streak and its date are written only when the record exists. The win-streak record falls
 * back to 0.
 */
private fun migrateStreaks(database: AppDatabase, preferences: TrendPreferences) {
    val trendRecordDao = database.trendRecordDao()

    val dayStreakRecord = trendRecordDao.get(TrendType.DaysStreak.analyticsId)
    if (dayStreakRecord != null) {
        preferences.setDayStreakLastWinDate(dayStreakRecord.timePoint)
            preferences.setDayStreak(dayStreakRecord.valueNumeric.toInt())
    }

    val winStreakRecord = trendRecordDao.get(TrendType.WinStreakRecord.analyticsId)
    preferences.setWinStreakRecord(winStreakRecord?.valueNumeric?.toInt() ?: 0)

    val gameDao = database.sudokuGameDao()
    val lastInterruptionTime =
        gameDao.findLastInterruptedTime()
    val interruption = lastInterruptionTime ?: 0L

    // The current streak is the number of completions after the latest interruption. The same
    // number goes into both the current-record value and the win streak.
    val streak = gameDao.countCompletedAfter(interruption)
    preferences.setWinStreakRecordCurrentValue(streak)
    preferences.setWinStreak(streak)
}

/**
 * Writes the overall fastest time without a mode key, then one time per mode and difficulty. A
 * null result leaves that preference untouched.
 */
private fun migrateRecordTimes(database: AppDatabase, preferences: TrendPreferences) {
    val gameDao = database.sudokuGameDao()

    val gameTimeRecord = gameDao.findMinCompletedTime()
    if (gameTimeRecord != null) {
        preferences.setGameTimeRecord(gameTimeRecord.toLong())
    }

    for (mode in GameMode.values()) {
        for (difficulty in Difficulty.values()) {
            if (difficulty != Difficulty.Undefined) {
                val modeRecord = gameDao.findMinTimeLocal(mode.nativeName, difficulty.nativeName)
                if (modeRecord != null) {
                    preferences.setGameTimeRecord(modeRecord.toLong(), mode, difficulty)
                }
            }
        }
    }
}

/**
 * Linear search over TrendType values. Returns null when no analyticsId equals key.
 */
private fun findRecordByKey(key: String): TrendType? =
    TrendType.values().find { trendType -> trendType.analyticsId == key }

/**
 * "Today" is the local day of the latest completed game, and its wins are counted over the
 * inclusive range from day start to start plus one day minus 1 ms. "Yesterday" is the day of the
 * latest game before today's start, which can lie more than one day earlier.
 */
private fun migrateDailyTimes(database: AppDatabase, preferences: TrendPreferences) {
    val gameDao = database.sudokuGameDao()

    val lastPlayed = gameDao.findLastPlayedCompleted()
    if (lastPlayed != null) {
        preferences.setLastTodayDateKey(lastPlayed.toLong())

        val todayStart = lastPlayed.toLong().startOfDayLocal()
        preferences.setTodayWinsKey(
            gameDao.countCompletedInRange(
                todayStart,
                todayStart + 86400000L - 1
            )
        )

        val lastYesterdayPlayed = gameDao.findLastPlayedBefore(todayStart)
        if (lastYesterdayPlayed != null) {
            preferences.setYesterdayDateKey(lastYesterdayPlayed.toLong())

            val yesterdayStart = lastYesterdayPlayed.toLong().startOfDayLocal()
            preferences.setYesterdayWinsKey(
                gameDao.countCompletedInRange(
                    yesterdayStart,
                    yesterdayStart + 86400000L - 1
                )
            )
        }
    }
}

/**
 * Truncates to the UTC midnight, then adds the negated zone offset. With a +3 h zone, a timestamp
 * 5 h past UTC midnight becomes that midnight minus 3 h, which is local midnight.
 */
private fun Long.startOfDayLocal() = this / 86400000L * 86400000L + utcOffsetMillis

// Negated offset of the current time zone from UTC, daylight saving included; read on every access
private val utcOffsetMillis: Long
    get() = Calendar.getInstance().run {
        -(get(Calendar.ZONE_OFFSET) + get(Calendar.DST_OFFSET)).toLong()
    }

/**
 * Game counts are written only when greater than zero. A win-rate value that fails toFloat is
 * reported through MigrationHelper, and the step then continues.
 */
private fun migrateFloatTimes(database: AppDatabase, preferences: TrendPreferences) {
    val gameDao = database.sudokuGameDao()

    gameDao.countFinishedSynced().takeIf { it > 0 }?.let {
        preferences.setCurrentWinRateGamesCount(it)
    }

    gameDao.findLastTrendValue()?.run {
        try {
            preferences.setCurrentWinRate(toFloat())
        } catch (e: Exception) {
            MigrationHelper.reportError(e)
        }
    }

    for (mode in GameMode.values()) {
        for (difficulty in Difficulty.values()) {
            if (difficulty != Difficulty.Undefined) {
                gameDao.countFinishedLocal(mode.nativeName, difficulty.nativeName)
                        .takeIf { it > 0 }
                        ?.let {
                            preferences.setCurrentWinRateGamesCount(
                                it,
                                mode,
                                difficulty
                            )
                        }

                gameDao.findLastTrendValueLocal(mode.nativeName, difficulty.nativeName)
                        ?.run {
                            try {
                                preferences.setCurrentWinRate(toFloat(), mode, difficulty)
                            } catch (e: Exception) {
                                MigrationHelper.reportError(e)
                            }
                        }
            }
        }
    }
}

/**
 * True only when state is exactly "COMPLETED".
 */
private val SudokuGame.isWin: Boolean
    get() = "COMPLETED" == state

/**
 * A null or empty trendId maps to DailyChallenge. Otherwise, a positive seasonId maps to NorlaTix,
 * and anything else to Default.
 */
private val SudokuGame.gameType: GameType
    get() = if (trendId.isNullOrEmpty()) GameType.DailyChallenge else {
        if (seasonId > 0) GameType.NorlaTix
        else GameType.Default
    }

private val SudokuGame.gameMode: GameMode
    get() = if (type == GameMode.Killer.nativeName) GameMode.Killer else GameMode.Classic

private val SudokuGame.levelDifficulty: Difficulty
    get() = when (complexity) {
        Difficulty.Fast.nativeName -> Difficulty.Fast
        Difficulty.Easy.nativeName -> Difficulty.Easy
        Difficulty.Medium.nativeName -> Difficulty.Medium
        Difficulty.Hard.nativeName -> Difficulty.Hard
        Difficulty.Expert.nativeName -> Difficulty.Expert
        Difficulty.Giant.nativeName -> Difficulty.Giant
        else -> Difficulty.Undefined
    }

private fun String?.urlEncode() = this?.let { URLEncoder.encode(it, "utf-8") }
/**
 * The pattern includes literal double quotes, so the last three characters are two offset digits
 * plus a quote. Splitting there turns +0300" into +03:00".
 */
private fun Long.formatDate() = SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssZ\"", Locale.US)
        .format(Date(this)).run {
            substring(0, length - 3) + ":" + substring(length - 3, length)
        }
