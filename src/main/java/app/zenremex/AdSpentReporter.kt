/*
 * Sends one analytics event for each milestone of 30, 60 and 120 minutes of spent time. Each event
 * name is the ad_spent prefix plus the interval, for example ad_spent30mins.
 */
package app.zenremex

import analytics4.EventConsumer
import app.analytics.event.Event

internal class AdSpentReporter(private val analytics: EventConsumer) : SpentReporter {

    private companion object {
        const val TAG = "ad_spent"
    }

    override fun reportSpent30Mins() {
        Event.EventBuilder("${TAG}30mins").build().send(analytics)
    }

    override fun reportSpent60Mins() {
        Event.EventBuilder("${TAG}60mins").build().send(analytics)
    }

    override fun reportSpent120Mins() {
        Event.EventBuilder("${TAG}120mins").build().send(analytics)
    }
}
