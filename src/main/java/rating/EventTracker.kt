/*
 * Builds a rating popup event named after the given enum value, attaches the stored rate count,
 * the given version and the stored view count, then sends it through the analytics manager.
 */
package rating

import analytics4.AnalyticsManager
import app.analytics.event.Event
import rating2.RateStorage

internal class EventTracker(
        private val settings: RateStorage,
        private val analytics: AnalyticsManager = AnalyticsManager.getInstance()) {
    fun trackEvent(eventName: RatePopupEvent, version: String) {
        Event.EventBuilder(eventName.toString()).apply {
            putEnumInt(EventParam.count, settings.rateCount)
            putEnumValue(EventParam.id, version)
            putEnumInt(EventParam.viewCount, settings.viewCount)
        }.build().send(analytics)
    }
}
