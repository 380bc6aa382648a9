/*
 * Sends analytics events for GDPR consent actions: each method builds a named event, lets
 * consentInfoProvider add its fields, then sends it to analytics. Link events come from
 * DefaultGdprLinkTracker, which is built with the same two dependencies.
 */
package app.consent.gdpr

import analytics4.EventConsumer
import app.analytics.event.Event
import app.events3.EventContributor
import app.gdpr.DefaultGdprLinkTracker

class GdprTracker(
    private val consentInfoProvider: EventContributor,
    private val analytics: EventConsumer
) : DefaultGdprLinkTracker(consentInfoProvider, analytics), GdprActions {

    override fun accept() {
        val event = Event.EventBuilder("gdpr_ads_action")
        consentInfoProvider.contributeEvents(event)
        event.putString("action", "accept")
        event.build().send(analytics)
    }

    override fun acceptTerms() {
        val event = Event.EventBuilder("gdpr_terms_accepted")
        consentInfoProvider.contributeEvents(event)
        event.build().send(analytics)
    }

}
