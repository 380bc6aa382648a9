/*
 * Keeps one boolean, "is_active_ab_test", in the SharedPreferences file named by settingsName.
 * isActive reads false until setActive has written a value.
 */
package app.abtest

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.android.getPrefs

internal class AbTestPreferences(context: Context, settingsName: String) {
    private val preferences: SharedPreferences = context.getPrefs(settingsName)

    fun setActive(value: Boolean) {
        // The core-ktx edit block uses apply() by default, so the write is asynchronous.
        preferences.edit {
            putBoolean("is_active_ab_test", value)
        }
    }

    fun isActive(): Boolean {
        return preferences.getBoolean("is_active_ab_test", false)
    }
}
