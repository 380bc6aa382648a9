/*
 * Builds GDPR analytics events, each with a fixed event name, and sends them to the EventConsumer.
 * Before build() is called, the injected contributors write their fields into the builder.
 * Screens-closed events carry the consent info. LAT-state events carry the LAT state.
 * Applies-changed events carry both the consent info and the region source.
 */
package app.gdpr2

import analytics4.EventConsumer
import app.analytics.event.Event
import app.events3.EventContributor

class GdprAnalyticsTracker(
    private val analytics: EventConsumer,
    private val consentInfoProvider: EventContributor,
    private val regionSourceProvider: EventContributor,
    private val latStateProvider: EventContributor,
) : GdprTracker {
    override fun onScreensClosed() {
        val event = Event.EventBuilder("gdpr_screens_closed").apply {
            consentInfoProvider.contributeEvents(this)
        }.build()
        event.send(analytics)
    }

    override fun onLatStateChanged() {
        val event = Event.EventBuilder("gdpr_lat_state_changed").apply {
            latStateProvider.contributeEvents(this)
        }.build()
        event.send(analytics)
    }

    override fun onAppliesChanged() {
        val event = Event.EventBuilder("gdpr_applies_changed").apply {
            consentInfoProvider.contributeEvents(this)
            // Both contributors write into the same builder, so this one event carries the consent
            // and region fields together.
            regionSourceProvider.contributeEvents(this)
        }.build()
        event.send(analytics)
    }
}
