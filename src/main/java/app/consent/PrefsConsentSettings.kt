/*
 * Backs ConsentSettings with a boolean preference defaulting to false; each read of
 * initialCheckPassed returns a preference for the same key.
 */
package app.consent

import app.consent7.TaggedPreferences
import com.f2prateek.rx.preferences2.Preference

class PrefsConsentSettings(private val prefs: TaggedPreferences) : ConsentSettings {
    override val initialCheckPassed: Preference<Boolean>
        get() = prefs.getBoolean(KEY_INITIAL_CHECK_PASSED, false)

    private companion object {
        private const val KEY_INITIAL_CHECK_PASSED = "isInitialCheckPassed"
    }
}
