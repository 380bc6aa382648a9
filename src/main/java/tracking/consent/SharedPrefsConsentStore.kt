/*
 * Persists ConsentStatus in tagged preferences as its integer value in string form, with UNKNOWN
 * as the default.
 */
package tracking.consent

import app.consent2.PrefsConsentSettings
import app.consent7.TaggedPreferences
import com.f2prateek.rx.preferences2.Preference

class SharedPrefsConsentStore(
    prefs: TaggedPreferences
) : PrefsConsentSettings<ConsentStatus>(
    prefs = prefs,
    defaultConsentState = ConsentStatus.UNKNOWN,
    consentStateConverter = object : Preference.Converter<ConsentStatus> {

        /**
         * Non-numeric text gives null from toIntOrNull, which becomes UNKNOWN. For example, "1"
         * reads back as ACCEPTED, and "x" reads back as UNKNOWN.
         */
        override fun deserialize(serialized: String): ConsentStatus {
            val consentStatus = serialized.toIntOrNull()
            return ConsentStatus.createFromValue(consentStatus)
        }

        override fun serialize(value: ConsentStatus): String {
            return value.value.toString()
        }
    }
), ConsentSettings
