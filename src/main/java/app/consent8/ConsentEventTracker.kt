/*
 * Builds one "gdpr_consent_sent" analytics event, lets the injected contributor add its fields to
 * the builder, and then sends it to the consumer.
 */
package app.consent8

import analytics4.EventConsumer
import app.analytics.event.Event
import app.events3.EventContributor

class ConsentEventTracker(
    private val analytics: EventConsumer,
    private val consentInfoProvider: EventContributor
) : ConsentEventSender {
    override fun sendConsentEvent() {
        Event.EventBuilder("gdpr_consent_sent")
            .also { consentInfoProvider.contributeEvents(it) }
            .build()
            .send(analytics)
    }
}
