/*
 * Backs the shouldSync flag with a stored boolean preference that defaults to false.
 */
package app.sync

import com.f2prateek.rx.preferences2.Preference
import app.consent7.TaggedPreferences

class PrefsSyncSettings(
    private val prefs: TaggedPreferences,
) : SyncSettings {
    override val shouldSync: Preference<Boolean>
        get() = prefs.getBoolean(key = "shouldSync", defaultValue = false)
}
