package app.consent2

import app.consent7.TaggedPreferences
import if_.f

internal abstract class PrefsConsentSettings<ConsentState : ConsentValue>(
    protected val prefs: TaggedPreferences,
    private val defaultConsentState: ConsentState,
    private val consentStateConverter: f.a_2<ConsentState>
) : ConsentSettings<ConsentState> {

    /**
     * Each read calls prefs again for a new accessor.
     */
    override val state: f<ConsentState>
        get() = prefs.getObject(KEY_STATE, defaultConsentState, consentStateConverter)

    override val lastModifiedTimestamp: f<Long>
        get() = prefs.getLong(KEY_LAST_MODIFIED_TIMESTAMP)

    override val firstModifiedTimestamp: f<Long>
        get() = prefs.getLong(KEY_FIRST_MODIFIED_TIMESTAMP)

    /**
     * Renaming any key leaves previously saved values unread.
     */
    companion object {
        private const val KEY_STATE = "state"
        private const val KEY_LAST_MODIFIED_TIMESTAMP = "lastModifiedTimestamp"
        private const val KEY_FIRST_MODIFIED_TIMESTAMP = "firstModifiedTimestamp"
    }
}
