/*
 * Supplies the Limit Ad Tracking preference from tagged preferences under the key isLatEnabled,
 * defaulting to false.
 */
package adtracking

import app.consent7.TaggedPreferences
import com.f2prateek.rx.preferences2.Preference

class PrefsLatSettings(private val prefs: TaggedPreferences) : LatSettingsSource {

    /**
     * The getter asks prefs on every access, while LatProvider reads it once and keeps the result.
     */
    override val latPreference: Preference<Boolean>
        get() = prefs.getBoolean("isLatEnabled", false)
}
