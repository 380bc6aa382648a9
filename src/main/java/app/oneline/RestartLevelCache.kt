/*
 * Keeps one saved game level so a restart can reuse it. saveGame writes the game's type, date,
 * season id and level, the level as Gson JSON. getMatchingLevel returns the saved level only when
 * its id and complexity match the game and the three stored fields equal the game's, and returns
 * null otherwise. clear drops the date, season id and level.
 */
package app.oneline

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.android.getPrefs
import app.difficulty.GameLevel
import app.season.SudokuGame
import com.google.gson.Gson

class RestartLevelCache(context: Context) {
    var gameType: String?
        get() = prefs.getString(KEY_GAME_TYPE, null)
        set(value) {
            prefs.edit {
                putString(KEY_GAME_TYPE, value)
            }
        }

    var dcDate: String?
        get() = prefs.getString(KEY_DC_DATE, null)
        set(value) {
            prefs.edit {
                putString(KEY_DC_DATE, value)
            }
        }

    var seasonId: Int
        get() = prefs.getInt(KEY_SEASON_ID, 0)
        set(value) {
            prefs.edit {
                putInt(KEY_SEASON_ID, value)
            }
        }

    /**
     * The level is kept as Gson JSON; setting null writes a null string, which reads back as no
     * level.
     */
    var gameLevel: GameLevel?
        get() = prefs.getString(KEY_GAME_LEVEL, null)
            ?.let { levelLine ->
                Gson().fromJson(levelLine, GameLevel::class.java)
            }
        set(value) {
            prefs.edit {
                putString(KEY_GAME_LEVEL, value?.let { level ->
                    Gson().toJson(level)
                })
            }
        }

    val prefs: SharedPreferences = context.getPrefs("${context.packageName}.restart_level_cache")

    /**
     * gameType is not removed, but with the level gone getMatchingLevel returns null until
     * saveGame runs again.
     */
    fun clear() {
        prefs.edit {
            remove(KEY_DC_DATE)
            remove(KEY_SEASON_ID)
            remove(KEY_GAME_LEVEL)
        }
    }

    fun getMatchingLevel(game: SudokuGame): GameLevel? =
        gameLevel?.let { savedLevel ->
            if (savedLevel.matchWithGame(game)
            ) {
                savedLevel
            } else {
                null
            }
        }

    /**
     * dcDate, seasonId and gameType here are the cache's stored values; the stored season id
     * defaults to 0 when unset.
     */
    private fun GameLevel.matchWithGame(game: SudokuGame) =
        this.id == game.levelId && this.complexity == game.complexity
                && game.dcDate == dcDate && game.seasonId == seasonId
                && game.type == gameType

    /**
     * Four separate edits, with the level from game.toLevel() written last.
     */
    fun saveGame(game: SudokuGame) {
        gameType = game.type
        dcDate = game.dcDate
        seasonId = game.seasonId
        gameLevel = game.toLevel()
    }

    companion object {
        private const val KEY_DC_DATE = "DC_DATE_"
        private const val KEY_SEASON_ID = "SEASON_ID_"
        private const val KEY_GAME_LEVEL = "GAME_LEVEL_"
        private const val KEY_GAME_TYPE = "GAME_TYPE_"
    }
}
