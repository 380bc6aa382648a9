/*
 * Reads consent settings from TaggedPreferences under fixed keys, using the supplied default and
 * converter for the state. Each getter requests a fresh Preference from prefs on every access.
 */
package app.consent2

import app.consent7.TaggedPreferences
import com.f2prateek.rx.preferences2.Preference

abstract class PrefsConsentSettings<ConsentState : ConsentValue>(
    protected val prefs: TaggedPreferences,
    private val defaultConsentState: ConsentState,
    private val consentStateConverter: Preference.Converter<ConsentState>
) : ConsentSettings<ConsentState> {

    /**
     * Falls back to defaultConsentState when nothing is stored, using consentStateConverter to map
     * between the stored value and ConsentState.
     */
    override val state: Preference<ConsentState>
        get() = prefs.getObject(KEY_STATE, defaultConsentState, consentStateConverter)

    override val lastModifiedTimestamp: Preference<Long>
        get() = prefs.getLong(KEY_LAST_MODIFIED_TIMESTAMP)

    override val firstModifiedTimestamp: Preference<Long>
        get() = prefs.getLong(KEY_FIRST_MODIFIED_TIMESTAMP)

    /**
     * The keys are fixed, so subclasses backed by the same prefs read and write the same entries.
     */
    companion object {
        private const val KEY_STATE = "state"
        private const val KEY_LAST_MODIFIED_TIMESTAMP = "lastModifiedTimestamp"
        private const val KEY_FIRST_MODIFIED_TIMESTAMP = "firstModifiedTimestamp"
    }
}
