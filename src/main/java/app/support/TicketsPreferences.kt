/*
 * Persists whether the user has any support tickets as one boolean that reads false until set;
 * ZendeskSupport reads it to skip repeated ticket checks.
 */
package app.support

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager

class TicketsPreferences(context: Context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun setHasTickets(isEnabled: Boolean) {
        prefs.edit {
            putBoolean(KEY, isEnabled)
        }
    }

    fun isHasTickets(): Boolean {
        return prefs.getBoolean(KEY, false)
    }


    companion object {
        private const val KEY = "HAS_TICKETS_"
    }
}
