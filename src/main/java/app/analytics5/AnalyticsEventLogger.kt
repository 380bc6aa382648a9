/*
 * Builds an analytics event from a name and string parameters, drops any "name" parameter, lets
 * the consent contributor add to the builder, then sends it.
 */
package app.analytics5

import analytics4.EventConsumer
import app.analytics.event.Event
import app.events3.EventContributor

class AnalyticsEventLogger(
    private val analytics: EventConsumer,
    private val consentInfoProvider: EventContributor,
) :
    EventLogger {

    override fun logEvent(eventName: String, params: Map<String, String>) {
        val b = Event.EventBuilder(eventName)

        for ((key, value) in params) {
            if (key != "name") {
                b.putString(key, value)
            }
        }

        consentInfoProvider.contributeEvents(b)

        b.build().send(analytics)
    }
}
