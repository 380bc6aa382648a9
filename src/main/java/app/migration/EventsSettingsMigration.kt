/*
 * Replays the events that an older events preferences file marks as sent, passing each one to an
 * EventListener.
 */
package app.migration

import android.content.Context
import android.content.SharedPreferences
import app.ads.log.EasyAdsLogger
import app.events.EventListener
import migration2.SettingsMigration

internal class EventsSettingsMigration(
    context: Context,
    private val settings: EventListener
) : SettingsMigration(context, EasyAdsLogger) {

    override val preferencesName = "com.lorrafen.ads.EVENTS_SETTINGS"

    override fun copyPreferences(oldPrefs: SharedPreferences) {
        // Only entries whose value equals Boolean true are replayed, so false and non-Boolean
        // values are skipped. Each entry's key is passed to onEvent as the event name.
        oldPrefs.all.filterValues { it == true }.forEach { (key, value) ->
            EasyAdsLogger.logFine("Migrating eventSent entry [$key, $value]")
            settings.onEvent(key)
        }
    }
}
