/*
 * Stores per-id flags and reads the current level from a preferences file named after the package
 * plus "_preferences". Each key has id appended, so id 3 gives "SHOW_POPUP_COMPLETE3" and
 * "CURRENT_LEVEL_3".
 */
package storage

import android.content.Context
import app.android.getPrefs

class LevelPrefs(
    context: Context,
    private val id: Int
) {

    private val prefs = context.getPrefs(context.packageName + "_preferences")

    fun setEventWithoutAward(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean("EVENT_WITHOUT_AWARD" + id, value)
        editor.apply()
    }

    fun setShowPopupComplete(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean("SHOW_POPUP_COMPLETE" + id, value)
        editor.apply()
    }

    /**
     * Returns level 1 when nothing is stored for this id.
     */
    fun getCurrentLevel() = prefs.getInt("CURRENT_LEVEL_" + id, 1)

    fun showPopupComplete(): Boolean {
        return prefs.getBoolean("SHOW_POPUP_COMPLETE" + id, true)
    }
}
