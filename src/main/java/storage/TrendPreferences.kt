/*
 * Writes migrated trend statistics into a single SharedPreferences file whose name is built from
 * the package name. Every setter opens its own editor, logs the key and value with a
 * NativeMigration prefix, stores the value as a string, and commits with apply, so writes are
 * asynchronous and do not depend on one another. No setter reads anything back. Numbers are stored
 * through toString, dates through formatDate and text through encodeText, and the setters that
 * encode declare UnsupportedEncodingException. Several keys are assembled from the unityName
 * values of the game type, mode and difficulty.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import java.io.UnsupportedEncodingException
import logging.Logger
import app.android.getPrefs

internal class TrendPreferences(context: Context) {
    /**
     * The name includes the package name, so two packages get two separate files.
     */
    val prefs: SharedPreferences = context.getPrefs("${context.packageName}.v2.playerprefs")

    fun setDayStreak(value: Int) = prefs.edit().let {
        Logger.info("NativeMigration. trends_day_streak_streak = $value")
        // Stored with putString rather than putInt, as is every value in this class, so anything
        // reading it must parse the text.
        it.putString("trends_day_streak_streak", value.toString())
        it.apply()
    }

    @Throws(UnsupportedEncodingException::class)
    fun setDayStreakLastWinDate(date: Long) = prefs.edit().let {
        // Logs both the raw Long and its formatted form, but only the formatted, encoded text is
        // stored.
        Logger.info("NativeMigration. trends_day_streak_last_win_date = $date = ${date.formatDate()}")
        it.putString("trends_day_streak_last_win_date", date.formatDate().encodeText())
        it.apply()
    }

    @Throws(UnsupportedEncodingException::class)
    fun setLastGameResult(result: String) = prefs.edit().let {
        Logger.info("NativeMigration. trends_last_game_result = $result")
        // The log shows the result unencoded, while the stored copy is encoded.
        it.putString("trends_last_game_result", result.encodeText())
        it.apply()
    }

    /**
     * Falls back to the key built from the game type alone when either gameMode or levelDifficulty
     * is null. For example, NorlaTix gives "last_trend_key_NorlaTix", and Default with Classic gives
     * "last_trend_key_Default_Classic_" followed by the difficulty name.
     */
    fun setLastTrendKey(value: Int, gameType: GameType, gameMode: GameMode? = null, levelDifficulty: Difficulty? = null) {
        val key = "last_trend_key_${if (gameMode == null || levelDifficulty == null) {
            gameType.unityName
        } else {
            "${gameType.unityName}_${gameMode.unityName}_${levelDifficulty.unityName}"
        }}"

        prefs.edit().let {
            Logger.info("NativeMigration. $key = $value")
            it.putString(key, value.toString())
            it.apply()
        }
    }

    fun setMistakelessGames(value: Int) = prefs.edit().let {
        Logger.info("NativeMigration. trends_mistakeless_games = $value")
        it.putString("trends_mistakeless_games", value.toString())
        it.apply()
    }

    /**
     * Unlike the other keyed setters, mode and difficulty are required here, so there is no
     * unkeyed score record.
     */
    fun setGameScoreRecord(value: Int, gameMode: GameMode, levelDifficulty: Difficulty) {
        val key = "trends_game_score_record_${gameMode.unityName}_${levelDifficulty.unityName}"
        prefs.edit().let {
            Logger.info("NativeMigration. $key = $value")
            it.putString(key, value.toString())
            it.apply()
        }
    }

    fun setGameTimeRecord(
            valueMilis: Long,
            gameMode: GameMode? = null,
            levelDifficulty: Difficulty? = null
    ) {
        // A null mode or difficulty gives the bare key trends_game_time_record. Otherwise, Killer
        // with a difficulty gives trends_game_time_record_Killer_ followed by the difficulty name.
        val key = "trends_game_time_record${if (gameMode == null || levelDifficulty == null) {
            ""
        } else {
            "_${gameMode.unityName}_${levelDifficulty.unityName}"
        }}"

        // Integer division to whole seconds drops the remainder, so 90_500 ms is stored as "90".
        val value = valueMilis / 1_000L
        prefs.edit().let {
            Logger.info("NativeMigration. $key = $value")
            it.putString(key, value.toString())
            it.apply()
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun setLastTodayDateKey(date: Long) = prefs.edit().let {
        Logger.info("NativeMigration. trends_last_today_date_key = $date = ${date.formatDate()}")
        // Uses the same date handling as the day-streak date: logged raw and formatted, stored
        // formatted and encoded.
        it.putString("trends_last_today_date_key", date.formatDate().encodeText())
        it.apply()
    }

    fun setTodayWinsKey(value: Int) = prefs.edit().let {
        Logger.info("NativeMigration. trends_today_wins_key = $value")
        it.putString("trends_today_wins_key", value.toString())
        it.apply()
    }

    fun setCurrentWinRate(currentWinRate: Float, gameMode: GameMode? = null, levelDifficulty: Difficulty? = null) {
        // Uses the same key rule as the time record: the bare key when either argument is null,
        // otherwise the mode and difficulty suffix.
        val key = "trends_current_win_rate${if (gameMode == null || levelDifficulty == null) {
            ""
        } else {
            "_${gameMode.unityName}_${levelDifficulty.unityName}"
        }}"

        // The rate is divided by 100, so 75f is stored as "0.75".
        val value = currentWinRate / 100f
        prefs.edit().let {
            Logger.info("NativeMigration. $key = $value")
            it.putString(key, value.toString())
            it.apply()
        }
    }

    fun setCurrentWinRateGamesCount(gamesCount: Int, gameMode: GameMode? = null, levelDifficulty: Difficulty? = null) {
        // Appends _games_count after the win-rate key, giving for example
        // trends_current_win_rate_games_count when mode or difficulty is null, or
        // trends_current_win_rate_Classic_ plus the difficulty name plus _games_count.
        val key = "trends_current_win_rate${if (gameMode == null || levelDifficulty == null) {
            ""
        } else {
            "_${gameMode.unityName}_${levelDifficulty.unityName}"
        }}_games_count"

        prefs.edit().let {
            Logger.info("NativeMigration. $key = $gamesCount")
            it.putString(key, gamesCount.toString())
            it.apply()
        }
    }

    fun setWinStreak(value: Int) = prefs.edit().let {
        Logger.info("NativeMigration. trends_win_streak = $value")
        it.putString("trends_win_streak", value.toString())
        it.apply()
    }

    fun setWinStreakRecord(value: Int) = prefs.edit().let {
        Logger.info("NativeMigration. trends_win_streak_record = $value")
        it.putString("trends_win_streak_record", value.toString())
        it.apply()
    }

    fun setWinStreakRecordCurrentValue(value: Int) = prefs.edit().let {
        Logger.info("NativeMigration. trends_win_streak_record_current_value = $value")
        it.putString("trends_win_streak_record_current_value", value.toString())
        it.apply()
    }

    fun setWinStreakWithoutMistakes(value: Int) = prefs.edit().let {
        Logger.info("NativeMigration. trends_win_streak_without_mistakes = $value")
        it.putString("trends_win_streak_without_mistakes", value.toString())
        it.apply()
    }

    @Throws(UnsupportedEncodingException::class)
    fun setYesterdayDateKey(date: Long) = prefs.edit().let {
        Logger.info("NativeMigration. trends_yesterday_date_key = $date = ${date.formatDate()}")
        it.putString("trends_yesterday_date_key", date.formatDate().encodeText())
        it.apply()
    }

    fun setYesterdayWinsKey(value: Int) = prefs.edit().let {
        Logger.info("NativeMigration. trends_yesterday_wins_key = $value")
        it.putString("trends_yesterday_wins_key", value.toString())
        it.apply()
    }
}
