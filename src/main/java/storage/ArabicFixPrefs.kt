/*
 * Stores one boolean under "arabic.date.fixed" in the default shared preferences. It reads false
 * until it is set, and apply writes it asynchronously.
 */
package storage

import android.content.Context
import androidx.preference.PreferenceManager

class ArabicFixPrefs(
        context: Context
) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun setArabicDateFixed(value: Boolean) {
        val editor = prefs.edit()

        editor.putBoolean("arabic.date.fixed", value)
        editor.apply()
    }

    val isArabicDateFixed: Boolean
        get() = prefs.getBoolean("arabic.date.fixed", false)

}
