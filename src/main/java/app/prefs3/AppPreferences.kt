/*
 * Stores a few boolean flags in the default shared preferences. The synthetic-delay flag lives
 * under one of two keys, picked once at construction from the package's default game type, so the
 * two game types never share a value. That flag reads true until it is set, while the Arabic-date
 * and DC-3-modes flags read false until set.
 */
package app.prefs3

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.ui.packageDefaultGameType

class AppPreferences(context: Context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * The comparison is an exact string match, so any game type other than "killer" uses the
     * default key.
     */
    private val delayKey = if (context.packageDefaultGameType == "killer") {
        KEY_SYNTHETIC_DELAY_ENABLED_KILLER
    } else {
        KEY_SYNTHETIC_DELAY_ENABLED_DEFAULT
    }

    fun isSyntheticDelayEnabled() = prefs.getBoolean(delayKey, true)

    fun setSyntheticDelayEnabled(isEnabled: Boolean) {
        prefs.edit {
            putBoolean(delayKey, isEnabled)
        }
    }

    fun setArabicDateFixed(isFixed: Boolean) {
        prefs.edit {
            putBoolean(KEY_ARABIC_DATE_FIXED, isFixed)
        }
    }

    fun isArabicDateFixed() = prefs.getBoolean(KEY_ARABIC_DATE_FIXED, false)

    fun setDc3ModesFixed(isFixed: Boolean) {
        prefs.edit {
            putBoolean(KEY_DC_3_MODES_FIXED, isFixed)
        }
    }

    fun isDc3ModesFixed() = prefs.getBoolean(KEY_DC_3_MODES_FIXED, false)

    companion object {
        const val KEY_SYNTHETIC_DELAY_ENABLED_DEFAULT = "synthetic.delay.v.4.10.3"
        const val KEY_SYNTHETIC_DELAY_ENABLED_KILLER = "synthetic.delay.killer.v.2.8.0"
        private const val KEY_ARABIC_DATE_FIXED = "arabic.date.fixed"
        private const val KEY_DC_3_MODES_FIXED = "dc.3.modes.fixed"
    }
}
