package revenue

import analytics4.EventConsumer
import app.analytics.event.Event
import app.analytics.event.build

/**
 * Sends the ad revenue summed since the last report.
 */
class RevenueAnalytics(private val eventConsumer: EventConsumer) {

    fun logRevenue(revenue: Double) {
        Event.build("ad_revenue") {
            putDouble("revenue", revenue)
        }.send(eventConsumer)
    }
}
