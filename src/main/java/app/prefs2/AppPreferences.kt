/*
 * Persists app settings and game bookkeeping in the default SharedPreferences, acting as the
 * single implementation of five store interfaces. Scalar values are read and written directly
 * under fixed string keys, and each getter supplies its own default when the key is absent. Lists
 * are saved as JSON text through Gson and rebuilt on every read, so a getter returns a new list,
 * and changes to it are not saved until the list is assigned back. One integer key is also exposed
 * as an Rx stream of its values. Writes go through the androidx edit extension, which by default
 * applies them asynchronously.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.core.content.edit

import com.lorrafen.sudoku.achievement.Achievement
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import com.f2prateek.rx.preferences2.RxSharedPreferences

import achievements2.AchievementStore

import app.dailychallenge.SettingsStore

import extras.ExtrasStore

import navigation3.BoardData

import io.reactivex.Observable

class AppPreferences(context: Context) : PrefsStore, AchievementStore, SettingsStore,
    BoardData, ExtrasStore {
    /**
     * Every accessor below reads this one preference file; rxPrefs wraps the same instance, so
     * writes made through prefs reach observers of rxPrefs.
     */
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val rxPrefs: RxSharedPreferences = RxSharedPreferences.create(prefs)


    /**
     * Returns 0 until the setter below has stored a value; unlike that setter, this getter
     * overrides no interface method.
     */
    fun getFirst3GamesCompleteDate(): Long = prefs.getLong("FIRST_3_GAMES_COMPLETE_DATE", 0)

    override fun setFirst3GamesCompleteDate(date: Long) = prefs.edit {
        putLong("FIRST_3_GAMES_COMPLETE_DATE", date)
    }

    // PrefsStore
    override fun setGameInterstitialAfterNumberDelay(delay: Long) {
        prefs.edit {
            putLong("GAME_INTERSTITIAL_AFTER_NUMBER_DELAY", delay)
        }
    }

    override fun getGameInterstitialAfterNumberDelay(): Long =
        prefs.getLong("GAME_INTERSTITIAL_AFTER_NUMBER_DELAY", 0)

    override fun setGameInterstitialAfterBoardDelay(delay: Long) {
        prefs.edit {
            putLong("GAME_INTERSTITIAL_AFTER_BOARD_DELAY", delay)
        }
    }


    override fun getGameInterstitialAfterBoardDelay(): Long =
        prefs.getLong("GAME_INTERSTITIAL_AFTER_BOARD_DELAY", 0)

    override fun setGameInterstitialControlsHideDuration(duration: Long) {
        prefs.edit {
            putLong("GAME_INTERSTITIAL_CONTROLS_HIDE_DURATION", duration)
        }
    }

    /**
     * Defaults to 900 when unset, while the two other interstitial delays above default to 0.
     */
    override fun getGameInterstitialControlsHideDuration(): Long =
        prefs.getLong("GAME_INTERSTITIAL_CONTROLS_HIDE_DURATION", 900)

    override fun setFirstMainScreenOpenTime(date: Long) {
        prefs.edit {
            putLong("FIRST_MAIN_SCREEN_OPEN_TIME", date)
        }
    }

    /**
     * The -1 default separates "never stored" from a stored 0.
     */
    override fun getFirstMainScreenOpenTime(): Long =
        prefs.getLong("FIRST_MAIN_SCREEN_OPEN_TIME", -1)

    override fun setGameInterstitialDebugDelay(delay: Long) {
        prefs.edit {
            putLong("GAME_INTERSTITIAL_DEBUG_DELAY", delay)
        }
    }

    /**
     * Defaults to -1 when unset, like the last show date below.
     */
    override fun getGameInterstitialDebugDelay(): Long =
        prefs.getLong("GAME_INTERSTITIAL_DEBUG_DELAY", -1L)

    override fun setGameInterstitialLastShowDate(date: Long) {
        prefs.edit {
            putLong("GAME_INTERSTITIAL_LAST_SHOW_DATE", date)
        }
    }

    override fun getGameInterstitialLastShowDate(): Long =
        prefs.getLong("GAME_INTERSTITIAL_LAST_SHOW_DATE", -1L)

    override fun setGameInterstitialDebugTrigger(name: String) {
        prefs.edit {
            putString("GAME_INTERSTITIAL_DEBUG_TRIGGER", name)
        }
    }

    /**
     * An unset key yields the empty string, and the elvis fallback keeps the return type non-null.
     */
    override fun getGameInterstitialDebugTrigger(): String =
        prefs.getString("GAME_INTERSTITIAL_DEBUG_TRIGGER", "") ?: ""

    override fun setFirstOpenVersionCode(code: Int) {
        prefs.edit {
            putInt("FIRST_OPEN_VERSION_CODE", code)
        }
    }

    /**
     * Returns -1 until setFirstOpenVersionCode has run; it overrides no interface method.
     */
    fun getFirstOpenVersionCode(): Int = prefs.getInt("FIRST_OPEN_VERSION_CODE", -1)

    /**
     * Each property below reads and writes one key string; the key, not the property name, is
     * what is stored.
     */
    override var elapsedTime: Int
        get() = prefs.getInt("LAST_LO_EDIT_NOTE_GAME_ID", 0)
        set(value) = prefs.edit { putInt("LAST_LO_EDIT_NOTE_GAME_ID", value) }
    override var hintCount: Int
        get() = prefs.getInt("LAST_EDIT_NOTE_GAME_ID", 0)
        set(value) = prefs.edit { putInt("LAST_EDIT_NOTE_GAME_ID", value) }

    override var difficulty: Int
        get() = prefs.getInt("LAST_DC_EDIT_NOTE_GAME_ID", 0)
        set(value) = prefs.edit { putInt("LAST_DC_EDIT_NOTE_GAME_ID", value) }
    /**
     * The setter overwrites the stored count instead of adding to it, so any counting is done by
     * the caller.
     */
    override var mistakeCount: Int
        get() = prefs.getInt("SECOND_CHANCE_COUNTER", 0)
        set(value) = prefs.edit { putInt("SECOND_CHANCE_COUNTER", value) }
    /**
     * Read back by selectedCell and watched by observeState. All three use AWARDS_BADGE_COUNTER
     * with default 0.
     */
    override fun setSeasonId(value: Int) = prefs.edit { putInt("AWARDS_BADGE_COUNTER", value) }

    /**
     * LEVEL_ID is only written in this class; none of its members reads it back.
     */
    override fun setLevelId(levelId: Int) = prefs.edit { putInt("LEVEL_ID", levelId) }

    /**
     * The settings block of the achievements asset, kept as JSON text; null removes it.
     */
    var achievementSettings: JsonObject?
        get() = prefs.getString("ACHIEVEMENT_SETTINGS", null)?.let { Gson().fromJson(it, JsonObject::class.java) }
        set(value) = prefs.edit { putString("ACHIEVEMENT_SETTINGS", value?.toString()) }
    /**
     * Shares FIRST_ACHIEVEMENTS_LAUNCH with getIsEnabled, which reports true until this setter
     * first stores a value.
     */
    override fun setNotified(value: Boolean) =
        prefs.edit { putBoolean("FIRST_ACHIEVEMENTS_LAUNCH", value) }

    /**
     * Read back by getLastUnlockTime, which returns 0 while the key is unset.
     */
    override fun setLastUnlockTime(value: Long) =
        prefs.edit { putLong("FIRST_ACHIEVEMENTS_LAUNCH_DATE", value) }

    /**
     * Read back by getIsMuted, which returns true while the key is unset.
     */
    override fun setAutoPlay(value: Boolean) =
        prefs.edit { putBoolean("SHOW_WELCOME_TO_DC_POPUP", value) }

    /**
     * Read back by getIsPaused, which returns true while the key is unset.
     */
    override fun setVibrate(value: Boolean) = prefs.edit { putBoolean("first.time.open", value) }
    /**
     * Read back by getToken, which returns the empty string while the key is unset.
     */
    override fun setPlayerName(value: String) = prefs.edit { putString("_dc_date_firs_open", value) }
    override var score: Int
        get() = prefs.getInt("FILLED_BLOCKS_COUNTER", 0)
        set(value) = prefs.edit { putInt("FILLED_BLOCKS_COUNTER", value) }

    override fun getIsEnabled(): Boolean =
        prefs.getBoolean("FIRST_ACHIEVEMENTS_LAUNCH", true)

    override val selectedCell: Int
        get() = prefs.getInt("AWARDS_BADGE_COUNTER", 0)

    override fun getLastUnlockTime(): Long = prefs.getLong("FIRST_ACHIEVEMENTS_LAUNCH_DATE", 0)

    override fun getIsPaused(): Boolean = prefs.getBoolean("first.time.open", true)

    override fun getIsMuted(): Boolean = prefs.getBoolean("SHOW_WELCOME_TO_DC_POPUP", true)

    override fun getToken(): String = prefs.getString("_dc_date_firs_open", "") ?: ""

    /**
     * On subscription this emits the current stored value (0 if unset), then emits again each time
     * the key changes, including writes from setSeasonId.
     */
    override fun observeState(): Observable<Int> =
        rxPrefs.getInteger("AWARDS_BADGE_COUNTER", 0).asObservable()

    /**
     * The "[]" default makes an unset key decode to an empty list rather than null; a stored
     * string that is not a JSON array of numbers makes Gson throw on read.
     */
    override var historyList: MutableList<Int>
        get() = Gson().fromJson<MutableList<Int>>(prefs.getString("RECENT_EXPERT_GAME_IDS", "[]"), ExpertGameIdsToken().type)
        set(value) {
            prefs.edit {
                putString("RECENT_EXPERT_GAME_IDS", Gson().toJson(value))
            }
        }

    /**
     * Reads the array written by setPendingIds, with the same "[]" default for an unset key.
     */
    override fun getPendingIds(): List<String> =
        Gson().fromJson<List<String>>(prefs.getString("ACHIEVEMENTS_ORDER", "[]"), StringListToken().type)

    /**
     * Same JSON round trip as historyList, on its own key; the TypeToken instance gives Gson the
     * element type, which erasure would otherwise hide.
     */
    override var candidates: MutableList<Int>
        get() = Gson().fromJson<MutableList<Int>>(prefs.getString("RECENT_EASY_GAME_IDS", "[]"), EasyGameIdsToken().type)
        set(value) {
            prefs.edit {
                putString("RECENT_EASY_GAME_IDS", Gson().toJson(value))
            }
        }

    override var notes: MutableList<Int>
        get() = Gson().fromJson<MutableList<Int>>(prefs.getString("RECENT_GIANT_GAME_IDS", "[]"), GiantGameIdsToken().type)
        set(value) {
            prefs.edit {
                putString("RECENT_GIANT_GAME_IDS", Gson().toJson(value))
            }
        }

    override var wrongCells: MutableList<Int>
        get() = Gson().fromJson<MutableList<Int>>(prefs.getString("RECENT_MEDIUM_GAME_IDS", "[]"), MediumGameIdsToken().type)
        set(value) {
            prefs.edit {
                putString("RECENT_MEDIUM_GAME_IDS", Gson().toJson(value))
            }
        }

    override var puzzle: MutableList<Int>
        get() = Gson().fromJson<MutableList<Int>>(prefs.getString("RECENT_FAST_GAME_IDS", "[]"), FastGameIdsToken().type)
        set(value) {
            prefs.edit {
                putString("RECENT_FAST_GAME_IDS", Gson().toJson(value))
            }
        }

    /**
     * Gson matches field names in the stored JSON to Achievement fields by reflection, so renaming
     * a field leaves that value unread in data that is already saved.
     */
    override fun getAchievements(): List<Achievement> =
        Gson().fromJson<List<Achievement>>(
            prefs.getString("ACHIEVEMENTS_RECENTLY_EARNED", "[]"),
            AchievementListToken().type
        )

    override var filledCells: MutableList<Int>
        get() = Gson().fromJson<MutableList<Int>>(prefs.getString("RECENT_HARD_GAME_IDS", "[]"), HardGameIdsToken().type)
        set(value) {
            prefs.edit {
                putString("RECENT_HARD_GAME_IDS", Gson().toJson(value))
            }
        }

    /**
     * Stored as a JSON array in list order; an empty list is saved as "[]", the same text that
     * getPendingIds uses as its default.
     */
    override fun setPendingIds(value: List<String>) {
        prefs.edit {
            putString("ACHIEVEMENTS_ORDER", Gson().toJson(value))
        }
    }


    /**
     * Writes the key that getAchievements decodes; passing an empty list has the same effect on
     * reads as never setting it.
     */
    override fun setAchievements(value: List<Achievement>) {
        prefs.edit {
            putString("ACHIEVEMENTS_RECENTLY_EARNED", Gson().toJson(value))
        }
    }

    /**
     * Subclassing TypeToken records the full generic type, such as List<Int>, in the class's
     * superclass signature, where Gson reads it when decoding.
     */
    private class ExpertGameIdsToken : TypeToken<List<Int>>()
    private class StringListToken : TypeToken<List<String>>()
    private class EasyGameIdsToken : TypeToken<List<Int>>()
    private class FastGameIdsToken : TypeToken<List<Int>>()
    private class GiantGameIdsToken : TypeToken<List<Int>>()
    private class MediumGameIdsToken : TypeToken<List<Int>>()
    private class HardGameIdsToken : TypeToken<List<Int>>()
    private class AchievementListToken : TypeToken<List<Achievement>>()

}
