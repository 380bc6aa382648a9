/*
 * Consent store for ConsentStatus built on the shared base with settings and a calendar.
 */
package tracking.consent

import app.consent2.BaseConsentStore
import calendar.Calendar2

class CalendarConsentStore(
    settings: ConsentSettings,
    calendar: Calendar2
) : BaseConsentStore<ConsentStatus>(settings, calendar), ConsentStore {

    /**
     * Unconditional: consent is always treated as required.
     */
    override fun isConsentRequired(): Boolean = true
}
