package app.sync

import preference.Preference
import app.consent7.TaggedPreferences

internal class PrefsSyncSettings(
    private val prefs: TaggedPreferences,
) : SyncSettings {
    /**
     * Defaults to false, so session start forces no resend until a request has failed.
     */
    override val shouldSync: Preference<Boolean>
        get() = prefs.getBoolean(key = "shouldSync", defaultValue = false)
}
