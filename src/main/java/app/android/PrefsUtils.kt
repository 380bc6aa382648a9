/*
 * Opens either the app's default SharedPreferences or a named file in MODE_PRIVATE, so only this
 * app's UID can read the file.
 */
package app.android

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

fun Context.getDefaultPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

fun Context.getPrefs(name: String): SharedPreferences = getSharedPreferences(name,
    Context.MODE_PRIVATE
)
