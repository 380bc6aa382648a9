/*
 * Copies three values from an older analytics preferences file into AdSettings2 and logs each
 * copied value. The base SettingsMigration receives the context and logger, preferencesName gives
 * the name of the older file, and copyPreferences reads that file's SharedPreferences.
 */
package app.migration

import android.content.Context
import android.content.SharedPreferences
import ads.settings.AdSettings2
import app.ads.log.EasyAdsLogger
import migration2.SettingsMigration

internal class AnalyticsSettingsMigration(
    context: Context,
    private val settings: AdSettings2
) : SettingsMigration(context, EasyAdsLogger) {

    override val preferencesName = "com.lorrafen.ads.ANALYTICS_SETTINGS"

    override fun copyPreferences(oldPrefs: SharedPreferences) {
        // Each value is assigned whether or not the key exists. A missing key therefore writes its
        // default, 0 or an empty string, over the current setting.
        oldPrefs.getLong("spent_time", 0L).also {
            settings.seconds = it
            EasyAdsLogger.logFine("Migrating spentTime = $it")
        }
        oldPrefs.getInt("KEY_SESSION_TO_SEND", 0).also {
            settings.abTestWaterfallSessionToSend = it
            EasyAdsLogger.logFine("Migrating abTestWaterfallSessionToSend = $it")
        }
        // orEmpty turns the nullable return of getString into a non-null String before it is
        // assigned.
        oldPrefs.getString("KEY_CURRENT_GROUP", "")
            .orEmpty()
            .also {
                settings.abTestWaterfallCurrentGroup = it
                EasyAdsLogger.logFine("Migrating abTestWaterfallCurrentGroup = $it")
            }
    }
}
