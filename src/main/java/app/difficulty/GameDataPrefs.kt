/*
 * Keeps player progress, counters, flags and the chosen color theme in its own SharedPreferences
 * file, named after the package plus "_game_data", with each property tied to one key. Getters
 * read that key and return a fixed default when it is absent. Setters write a single value through
 * the KTX edit block, which applies it asynchronously by default. The one observed path is the
 * theme: assigning themeListener registers this object for changes, and onSharedPreferenceChanged
 * passes on only writes to the color theme key, whichever code made them.
 */
package app.difficulty

import android.content.Context
import android.content.SharedPreferences
import androidx.collection.ArraySet
import androidx.core.content.edit
import app.android.getPrefs
import app.season.PopupMessage
import calendar.Theme
import java.util.EnumSet

/**
 * Stores game data in its own shared preferences file.
 */
class GameDataPrefs(context: Context) :
    DcComplexityStats,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each property's key is the string value, not the constant's name, so renaming a constant
     * keeps saved data, while changing a string leaves the old value unread.
     */
    companion object {

        private const val NOTIFICATIONS_COUNTER = "notifications_counter"
        private const val NOTIFICATIONS_LEFT = "notifications_left"
        private const val PLAYER_LEVEL = "player_level"
        private const val THEME_SHOWN_BADGE = "theme_shown_badge"
        private const val THEME_CHANGED_TIME = "theme_changed_time"
        private const val USER_PAUSED = "user_paused"
        private const val WRONG_ACTIONS = "wrong_actions"

        private const val EASY_COUNT = "fill_row_counter"
        private const val MEDIUM_COUNT = "fill_column_counter"
        private const val HARD_COUNT = "fill_block_counter"
        private const val EXPERT_COUNT = "complete_digit_counter"
        private const val COLOR_THEME = "color_theme"

        private const val FIRST_EVENT_GAME_TYPE_START =
            "first_event_game_type_start"
        private const val FIRST_START = "first_start"
        private const val LAST_ACTIVITY = "last_activity"

        // Whether the data migration has already been done
        private const val NATIVE_MIGRATION_STATE = "NativeMigrationState"
    }

    /**
     * Interface to notify about theme changed.
     */
    interface ThemeListener {

        fun onColorThemeChanged()
    }

    private val prefs = context.getPrefs(context.packageName + "_game_data")

    var notificationsCounter: Int
        get() = prefs.getInt(NOTIFICATIONS_COUNTER, 0)
        set(value) {
            prefs.edit {
                putInt(NOTIFICATIONS_COUNTER, value)
            }
        }

    var notificationsLeft: Int
        get() = prefs.getInt(NOTIFICATIONS_LEFT, 0)
        set(value) {
            prefs.edit {
                putInt(NOTIFICATIONS_LEFT, value)
            }
        }

    var playerLevel: Int
        get() = prefs.getInt(PLAYER_LEVEL, 0)
        set(value) {
            prefs.edit {
                putInt(PLAYER_LEVEL, value)
            }
        }

    var isThemeShownBadge: Boolean
        get() = prefs.getBoolean(THEME_SHOWN_BADGE, false)
        set(value) {
            prefs.edit {
                putBoolean(THEME_SHOWN_BADGE, value)
            }
        }

    // Time of the last theme change, in milliseconds
    var themeChangedTime: Long
        get() = prefs.getLong(THEME_CHANGED_TIME, System.currentTimeMillis())
        set(value) {
            prefs.edit {
                putLong(THEME_CHANGED_TIME, value)
            }
        }

    /**
     * Defaults to true, so before anything is stored the user counts as paused.
     */
    var isUserPaused: Boolean
        get() = prefs.getBoolean(USER_PAUSED, true)
        set(value) {
            prefs.edit {
                putBoolean(USER_PAUSED, value)
            }
        }

    /**
     * Each read builds a new EnumSet from the stored names, so changing the returned set is not
     * saved until it is passed back through the setter; valueOf throws IllegalArgumentException if
     * a stored name no longer matches a PopupMessage constant.
     */
    var wrongActions: Set<PopupMessage>
        get() {
            val acts: MutableSet<PopupMessage> = EnumSet.noneOf(PopupMessage::class.java)
            val actsS = prefs.getStringSet(WRONG_ACTIONS, ArraySet<String>())
            if (actsS != null) {
                for (s in actsS) {
                    acts.add(PopupMessage.valueOf(s))
                }
            }
            return acts
        }
        set(value) {
            // Stores enum names; an empty set writes an empty string set rather than removing the
            // key.
            val acts: MutableSet<String> = ArraySet()
            for (act in value) {
                acts.add(act.name)
            }
            prefs.edit {
                putStringSet(WRONG_ACTIONS, acts)
            }
        }

    /**
     * The four difficulty counters implement DcComplexityStats and read as 0 until first written.
     */
    override var easyCount: Int
        get() = prefs.getInt(EASY_COUNT, 0)
        set(value) {
            prefs.edit {
                putInt(EASY_COUNT, value)
            }
        }

    override var mediumCount: Int
        get() = prefs.getInt(MEDIUM_COUNT, 0)
        set(value) {
            prefs.edit {
                putInt(MEDIUM_COUNT, value)
            }
        }

    override var hardCount: Int
        get() = prefs.getInt(HARD_COUNT, 0)
        set(value) {
            prefs.edit {
                putInt(HARD_COUNT, value)
            }
        }

    override var expertCount: Int
        get() = prefs.getInt(EXPERT_COUNT, 0)
        set(value) {
            prefs.edit {
                putInt(EXPERT_COUNT, value)
            }
        }

    /**
     * A missing key falls back to Theme.WHITE; a stored name that is not a Theme constant makes
     * valueOf throw.
     */
    var colorTheme: Theme
        get() = Theme.valueOf(prefs.getString(COLOR_THEME, null) ?: Theme.WHITE.name)
        set(value) {
            prefs.edit { putString(COLOR_THEME, value.name) }
        }


    /**
     * This flag and isFirstStart read as true until false is explicitly written.
     */
    var isFirstEventGameTypeStart: Boolean
        get() = prefs.getBoolean(FIRST_EVENT_GAME_TYPE_START, true)
        set(value) {
            prefs.edit { putBoolean(FIRST_EVENT_GAME_TYPE_START, value) }
        }

    var isFirstStart: Boolean
        get() = prefs.getBoolean(FIRST_START, true)
        set(value) {
            prefs.edit { putBoolean(FIRST_START, value) }
        }

    /**
     * Like themeChangedTime, an unset key reads as the current time, so elapsed time measured from
     * it is about zero, and each read gives a new value until one is stored.
     */
    var lastActivity: Long // time in milliseconds
        get() = prefs.getLong(LAST_ACTIVITY, System.currentTimeMillis())
        set(value) {
            prefs.edit { putLong(LAST_ACTIVITY, value) }
        }

    /**
     * Reads false until the migration result is written as true.
     */
    var isNativeMigrationState: Boolean
        get() = prefs.getBoolean(NATIVE_MIGRATION_STATE, false)
        set(value) {
            prefs.edit { putBoolean(NATIVE_MIGRATION_STATE, value) }
        }

    /**
     * What gets registered is this object, not the listener, so swapping one non-null listener for
     * another only changes where callbacks go. Setting null unregisters. SharedPreferences holds
     * listeners weakly, so callbacks stop once this instance is garbage collected.
     */
    var themeListener: ThemeListener? = null
        set(value) {
            field = value
            if (field != null) {
                prefs.registerOnSharedPreferenceChangeListener(this)
            } else {
                prefs.unregisterOnSharedPreferenceChangeListener(this)
            }
        }

    /**
     * Writes to every other key are ignored here.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (COLOR_THEME == key) {
            themeListener?.onColorThemeChanged()
        }
    }
}
