package ads

import app.analytics.event.Event
import app.events3.EventContributor

/**
 * Adds the current consent state (LAT, region, easy, GDPR and CCPA) to analytics events.
 */
interface AdsConsentController : EventContributor {

    /**
     * The contributor that fills the consent parameters.
     */
    val eventContributor: EventContributor

    /**
     * Writes the consent parameters into [eventBuilder].
     */
    fun addConsentParams(eventBuilder: Event.EventBuilder)
}
