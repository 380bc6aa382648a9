/*
 * Writes the debug locale choice into the default shared preferences as separate language and
 * country strings plus a force-to-default flag. Each setter commits its own edit.
 */
package lanlevex

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import java.util.Locale

internal class LocalePreferences(context: Context) {
    internal val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun setCountry(value: String?) {
        prefs.edit {
            putString("DEBUG_LOCALE_COUNTRY", value)
        }
    }

    fun setLanguage(value: String?) {
        prefs.edit {
            putString("DEBUG_LOCALE_LANGUAGE", value)
        }
    }

    /**
     * Locale("fr", "CA") stores "fr" and "CA", Locale("de") stores "de" and an empty country, and
     * null sets the force flag and stores null for both.
     */
    fun setLocale(value: Locale?) {
        prefs.edit {
            // A null locale means the system default should be restored.
            if (value == null) {
                setForceUpdateToDefault(true)
            }
            setLanguage(value?.language)
            setCountry(value?.country)
        }
    }

    fun setForceUpdateToDefault(value: Boolean) {
        prefs.edit {
            putBoolean("DEBUG_LOCALE_FORCE_UPDATE_TO_DEFAULT", value)
        }
    }

}
