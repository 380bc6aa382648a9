package storage

import android.content.Context

import app.android.PrefsUtils

class GamePreferences(context: Context) {

    private val preferences = PrefsUtils.getPrefs(context, context.packageName + "_game_data")

    /**
     * A missing key reads as true, so a fresh install reports a first start.
     */
    fun isFirstStart(): Boolean {
        return preferences.getBoolean("first_start", true)
    }

    /**
     * A missing key reads as not migrated.
     */
    fun isMainMigrated(): Boolean {
        return preferences.getBoolean("MainMigrationState", false)
    }

}
