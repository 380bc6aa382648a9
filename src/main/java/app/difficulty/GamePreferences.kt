/*
 * Exposes the game's on/off settings as read-only Boolean properties backed by the app's default
 * SharedPreferences, plus an in-memory time of the last board interaction. Key names are read from
 * string resources once, in the constructor. Each property then reads SharedPreferences again on
 * every access, so a value saved elsewhere shows up at once. The companion object passes the
 * constructor to SingletonHolder.
 */
package app.difficulty

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import androidx.preference.PreferenceManager
import com.lorrafen.sudoku.R
import app.singleton.SingletonHolder

class GamePreferences(context: Context) {

    /**
     * Uses the application context, so the stored prefs object does not keep the passed-in context
     * alive; PreferenceManager's default file is the one that preference screens write to.
     */
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /**
     * Key names come from resources; a getter reads whatever is stored under that name and falls
     * back to its default when nothing is stored.
     */
    private val keySound = context.getString(R.string.pref_key_sound)
    private val keyShowTimer = context.getString(R.string.pref_key_show_timer)
    private val keyShowScore = context.getString(R.string.pref_key_show_score)
    private val keyAutoComplete = context.getString(R.string.pref_key_auto_complete)
    private val keyAutoLock = context.getString(R.string.pref_key_auto_lock)
    private val keyNumberFirstInput = context.getString(R.string.pref_key_number_first_input)
    private val keyMistakesLimit = context.getString(R.string.pref_key_mistakes_limit)
    private val keyHighlightMistakes = context.getString(R.string.pref_key_highlight_mistakes)
    private val keyHideUsedNumbers = context.getString(R.string.pref_key_hide_used_numbers)
    private val keyHighlightDuplicates = context.getString(R.string.pref_key_highlight_duplicates)
    private val keyHighlightIdentical = context.getString(R.string.pref_key_highlight_identical)
    private val keyHighlightAreas = context.getString(R.string.pref_key_highlight_areas)
    private val keyAutoRemoveNotes = context.getString(R.string.pref_key_auto_remove_notes)
    private val keyChooseDifficulty = context.getString(R.string.pref_key_choose_difficulty)
    private val keyDebugOptions = context.getString(R.string.pref_key_debug_options)
    private val keyShowSolutions = context.getString(R.string.pref_key_show_solutions)

    /**
     * When nothing is stored, most settings default to on; auto lock, number-first input, choose
     * difficulty, debug options and show solutions default to off.
     */
    val isSoundEnabled: Boolean get() = prefs.getBoolean(keySound, true)
    val isShowTimerEnabled: Boolean get() = prefs.getBoolean(keyShowTimer, true)
    val isShowScoreEnabled: Boolean get() = prefs.getBoolean(keyShowScore, true)
    val isAutoCompleteEnabled: Boolean get() = prefs.getBoolean(keyAutoComplete, true)
    val isAutoLockEnabled: Boolean get() = prefs.getBoolean(keyAutoLock, false)
    val isNumberFirstInputEnabled: Boolean get() = prefs.getBoolean(keyNumberFirstInput, false)
    val isMistakesLimitEnabled: Boolean get() = prefs.getBoolean(keyMistakesLimit, true)
    val isHighlightMistakesEnabled: Boolean get() = prefs.getBoolean(keyHighlightMistakes, true)
    val isHideUsedNumbersEnabled: Boolean get() = prefs.getBoolean(keyHideUsedNumbers, true)
    val isHighlightDuplicatesEnabled: Boolean get() = prefs.getBoolean(keyHighlightDuplicates, true)
    val isHighlightIdenticalEnabled: Boolean get() = prefs.getBoolean(keyHighlightIdentical, true)
    val isHighlightAreasEnabled: Boolean get() = prefs.getBoolean(keyHighlightAreas, true)
    val isAutoRemoveNotesEnabled: Boolean get() = prefs.getBoolean(keyAutoRemoveNotes, true)
    val isChooseDifficultyEnabled: Boolean get() = prefs.getBoolean(keyChooseDifficulty, false)
    val isDebugOptionsEnabled: Boolean get() = prefs.getBoolean(keyDebugOptions, false)
    val isShowSolutionsEnabled: Boolean get() = prefs.getBoolean(keyShowSolutions, false)

    /** Records that the player has finished a game with auto-complete. */
    fun markAutoCompleteUsed() = prefs.edit().putBoolean(KEY_AUTO_COMPLETE_USED, true).apply()

    /** Uptime of the last touch or key the board received. */
    var lastInteractionTime: Long = 0L
        /**
         * The value is held only in memory: each new instance starts at 0, and it is never written
         * to prefs; only onUserInteraction can change it.
         */
        private set
    fun onUserInteraction() {
        // uptimeMillis stops during deep sleep, so compare this value only with other
        // SystemClock.uptimeMillis() readings.
        lastInteractionTime = SystemClock.uptimeMillis()
    }

    /**
     * The companion inherits SingletonHolder and hands it the Context-taking constructor reference
     * as its factory.
     */
    companion object : SingletonHolder<GamePreferences, Context>(::GamePreferences) {
        private const val KEY_AUTO_COMPLETE_USED = "auto_complete_used"
    }
}
