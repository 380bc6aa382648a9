package migration

import android.content.Context
import android.content.SharedPreferences
import app.android.getPrefs

/**
 * Analytics settings stored in shared preferences; migrated by [migrator] on creation.
 */
internal class AnalyticsSettings(
    context: Context,
    migrator: SettingsMigrator
) : DatabaseFactory {

    private val preferences: SharedPreferences =
        context.getPrefs("com.lorrafen.analytics.ets.SETTINGS")

    /**
     * Runs once per instance, at construction, against the same preferences this class holds.
     */
    init {
        migrator.migrate(preferences)
    }
}
