/*
 * Remembers, for each season, whether the what's-new popup has been seen. It uses the default
 * SharedPreferences with the key WHATS_NEW_POPUP followed by the season id.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager

class WhatsNewStore(context: Context) {

    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    fun shouldShowWhatsNew(seasonId: Int): Boolean {
        // A season that has never been marked returns true.
        return prefs.getBoolean("WHATS_NEW_POPUP$seasonId", true)
    }

    /**
     * The KTX edit call applies the change without blocking the caller.
     */
    fun markWhatsNewSeen(seasonId: Int) {
        prefs.edit {
            putBoolean("WHATS_NEW_POPUP$seasonId", false)
        }
    }
}
