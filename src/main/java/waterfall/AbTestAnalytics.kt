package waterfall

import analytics4.EventConsumer
import app.analytics.event.Event
import app.analytics.event.build

/**
 * Sends the A/B groups the ad waterfall runs under.
 */
class AbTestAnalytics(private val analytics: EventConsumer) {

    fun logGroups(groups: String) {
        Event.build("ad_ab_test_waterfall") {
            putString("groups", groups)
        }.send(analytics)
    }
}
