/*
 * Consent outcomes keyed by integer values for storage. fromValue maps null or unmatched numbers,
 * such as 0 or 4, to UNKNOWN.
 */
package consent.gdpr

import app.consent2.ConsentValue as BaseConsentState

enum class ConsentStatus2 private constructor(override val value: Int) : BaseConsentState {
    UNKNOWN(-1),
    ACCEPTED(1),
    REJECTED(2),
    PARTIAL(3);

    companion object {

        fun fromValue(value: Int?): ConsentStatus2 {
            for (consentStatus in values()) {
                if (value != null && consentStatus.value == value) {
                    return consentStatus
                }
            }
            return UNKNOWN
        }
    }
}
