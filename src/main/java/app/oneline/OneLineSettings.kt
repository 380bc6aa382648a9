/*
 * Stores one-line mode progress in a SharedPreferences file named after the package. Each property
 * getter and setter goes straight to prefs, so nothing is cached and values written through one
 * instance are seen by any other. OneLineComplexity writes the previous game, counters and segment
 * here and reads them back to choose the next difficulty.
 */
package app.oneline

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.abtest.isOnelineNewReducedAny
import app.android.getPrefs
import app.difficulty.Complexity
import com.lorrafen.sudoku.R
import java.util.Locale
import app.singleton.SingletonHolder

class OneLineSettings(val context: Context) {
    val prefs: SharedPreferences = context.getPrefs("${context.packageName}.one_line_settings")

    /**
     * The stored enum name is read back with Complexity.valueOf, which throws for a name not in
     * the enum; a missing key gives EASY.
     */
    var adaptiveComplexity: Complexity
        get() = prefs.getString(KEY_ADAPTIVE_COMPLEXITY, null)
            ?.let { savedComplexity ->
                Complexity.valueOf(savedComplexity)
            } ?: Complexity.EASY
        set(value) {
            prefs.edit {
                putString(KEY_ADAPTIVE_COMPLEXITY, value.name)
            }
        }

    /**
     * The default equals NO_RECENT_GAME in OneLineComplexity, so an unset time behaves like no
     * recent game.
     */
    var prevGameTime: Long
        get() = prefs.getLong(KEY_PREV_GAME_TIME, 9999999L)
        set(value) {
            prefs.edit {
                putLong(KEY_PREV_GAME_TIME, value)
            }
        }
    var prevGameComplexity: Complexity
        get() = prefs.getString(KEY_PREV_GAME_COMPLEXITY, null)
            ?.let { savedComplexity ->
                Complexity.valueOf(savedComplexity)
            } ?: Complexity.EASY
        set(value) {
            prefs.edit {
                putString(KEY_PREV_GAME_COMPLEXITY, value.name)
            }
        }
    /**
     * Starts at 1; level 1 is handled specially by both the adaptive pick and segment detection.
     */
    var levelCounter: Int
        get() = prefs.getInt(KEY_LEVEL_COUNTER, 1)
        set(value) {
            prefs.edit {
                putInt(KEY_LEVEL_COUNTER, value)
            }
        }

    /**
     * One-based row number of the next static CSV row, advanced and wrapped by updateProgress.
     */
    var nextOrder: Int
        get() = prefs.getInt(KEY_NEXT_ORDER, 1)
        set(value) {
            prefs.edit {
                putInt(KEY_NEXT_ORDER, value)
            }
        }
    /**
     * Defaults to 1, the easy segment id.
     */
    var userSegment: Int
        get() = prefs.getInt(KEY_USER_SEGMENT,
            1
        )
        set(value) {
            prefs.edit {
                putInt(KEY_USER_SEGMENT, value)
            }
        }

    /**
     * Returns the segment name in the reduced mode, otherwise the lowercase adaptive complexity,
     * such as "medium" for MEDIUM.
     */
    fun getComplexityKey(): String {
        return if (isOnelineNewReducedAny()) {
            segmentName(userSegment)
        } else {
            adaptiveComplexity
                .name
                .lowercase(Locale.US)
        }
    }

    /**
     * Replaces "(N)" in the chosen string with the level number; with useIncrementedCounter the
     * number is levelCounter minus one, so a counter of 5 shows 4.
     */
    fun getButtonLevelText(uppercase: Boolean = false, useIncrementedCounter: Boolean = false): String {
        val resourceId =
            if (uppercase)
                R.string.one_line_button_level
            else
                R.string.one_line_button_level_small
        val levelNumberText = String.format(Locale.US, "%d", if (useIncrementedCounter) levelCounter-1 else levelCounter)
        return context.resources.getString(resourceId)
            .replace("(N)", levelNumberText)
    }

    companion object : SingletonHolder<OneLineSettings, Context>(::OneLineSettings) {
        /**
         * Keys inside the one_line_settings prefs file.
         */
        private const val KEY_ADAPTIVE_COMPLEXITY = "ADAPTIVE_COMPLEXITY_"
        private const val KEY_PREV_GAME_TIME = "PREV_GAME_TIME_"
        private const val KEY_PREV_GAME_COMPLEXITY = "PREV_GAME_COMPLEXITY_"
        private const val KEY_LEVEL_COUNTER = "LEVEL_COUNTER_"
        private const val KEY_NEXT_ORDER = "NEXT_ORDER_"
        private const val KEY_USER_SEGMENT = "USER_SEGMENT_"
    }
}
