/*
 * Migrates analytics storage by comparing a stored version code with the current DATABASE_VERSION,
 * off the caller's thread on the RxJava io scheduler. migrate runs runMigration asynchronously; it
 * works out the old version and, for version 1 or below, deletes the analytics database. Only
 * after that completes without error is the current version written back, so a failed run leaves
 * the old value and a later migrate call repeats it. Errors are logged and not thrown to the
 * caller.
 */
package migration

import analytics.tracker.EtsTrackerModule
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

internal class VersionMigrator(private val context: Context) :
    SettingsMigrator {

    companion object {

        private const val DATABASE_VERSION = 4
        private const val KEY_VERSION_CODE = "KEY_VERSION_CODE"

        private fun runMigration(
            preferences: SharedPreferences,
            migrator: VersionMigrator,
            versionCode: Int
        ) {
            // A stored value is read directly; without one, the result is null when no database
            // file exists, meaning a fresh install with nothing to migrate.
            val oldVersionCode = if (preferences.contains(KEY_VERSION_CODE)) {
                preferences.getInt(KEY_VERSION_CODE, 0)
            } else {
                // an existing database without a stored version code counts as version 1
                if (migrator.context.getDatabasePath("easy_analytics_aws.db").exists()) {
                    1
                } else {
                    null
                }
            }
            // Returning here still completes the Completable, so onComplete saves the current
            // version; e.g. stored 1 against current 4 goes on to cleanup.
            if (oldVersionCode == null || versionCode == oldVersionCode) return
            migrator.cleanupOldVersion(oldVersionCode)
        }

        private fun applyVersionCode(
            migrator: VersionMigrator,
            preferences: SharedPreferences,
            versionCode: Int
        ) {
            migrator.saveVersionCode(preferences, versionCode)
        }
    }

    override fun migrate(preferences: SharedPreferences) {
        val versionCode = DATABASE_VERSION
        Completable.fromAction {
            runMigration(
                preferences = preferences,
                migrator = this,
                versionCode = versionCode
            )
        }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    EtsTrackerModule.logSevere("Error during migration: ${it.message}")
                },
                onComplete = {
                    applyVersionCode(
                        migrator = this,
                        preferences = preferences,
                        versionCode = versionCode
                    )
                }
            )
    }

    private fun saveVersionCode(preferences: SharedPreferences, versionCode: Int) {
        preferences.edit { putInt(KEY_VERSION_CODE, versionCode) }
    }

    private fun cleanupOldVersion(oldVersionCode: Int) {
        // Only versions up to 1 trigger deletion; e.g. stored 3 with current 4 just gets 4 saved
        // afterwards.
        if (oldVersionCode <= 1) {
            deleteAnalyticsDatabase()
        }
    }

    private fun deleteAnalyticsDatabase() {
        context.deleteDatabase("easy_analytics_aws.db")
    }
}
