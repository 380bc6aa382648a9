/*
 * Static entry points, callable from Java through @JvmStatic, that read a GamePreferences flag and
 * log its value as a warning before returning it. Each call builds a new GamePreferences.
 */
package storage

import android.content.Context

import app.analytics3.Logger2

object NativeMigration {

    @JvmStatic
    fun isFirstGameStart(appContext: Context): Boolean {
        val firstGameStart = GamePreferences(appContext).isFirstStart()
        Logger2.instance.logWarning("NativeMigration. First game = $firstGameStart")
        return firstGameStart
    }

    @JvmStatic
    fun isMainMigrationDone(appContext: Context): Boolean {
        val mainMigrated = GamePreferences(appContext).isMainMigrated()
        Logger2.instance.logWarning("NativeMigration. MainMigrationState = $mainMigrated")
        return mainMigrated
    }


}
