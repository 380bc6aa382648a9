/*
 * Reads first-start and migration flags from preferences named after the package plus
 * "_game_data"; missing keys fall back to defaults.
 */
package storage

import android.content.Context

import app.android.getPrefs

class GamePreferences(context: Context) {

    private val preferences = context.getPrefs(context.packageName + "_game_data")

    fun isFirstStart(): Boolean {
        return preferences.getBoolean("first_start", true)
    }

    fun isMainMigrated(): Boolean {
        return preferences.getBoolean("MainMigrationState", false)
    }

}
