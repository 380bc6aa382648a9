/*
 * Sends analytics events about loading and changing two ad configurations: the general one and the
 * LanviTec one. Each method builds an Event, sometimes adds common fields from the
 * EventContributor, and attaches a duration or issue string. It then sends the event to the
 * EventConsumer, which defaults to the AnalyticsManager singleton.
 */
package app.tracking

import android.os.SystemClock
import app.analytics.event.Event
import analytics4.AnalyticsManager
import analytics4.EventConsumer
import app.events3.EventContributor
import app.timeline.TimeStep
import app.timeline.formatElapsed

internal class AdConfigEventsTracker(
    private val commonInfo: EventContributor,
    private val analytics: EventConsumer = AnalyticsManager.getInstance()
) {
    /**
     * loadStartElapsed must be read from SystemClock.elapsedRealtime, because the end time comes
     * from that same clock. formatElapsed turns the span into a string using STEP_05S.
     */
    fun trackConfigLoaded(loadStartElapsed: Long) {
        val endElapsed = SystemClock.elapsedRealtime()
        // Only the general load and load-failed events receive commonInfo fields. The changed
        // event and all LanviTec events are sent without them.
        Event("ad_config_loaded")
            .apply(commonInfo::contributeEvents)
            .putString("time_05s", formatElapsed(loadStartElapsed, endElapsed, TimeStep.STEP_05S))
            .build().send(analytics)
    }

    fun trackConfigLoadFailed(issue: String) {
        Event("ad_config_load_failed")
            .apply(commonInfo::contributeEvents)
            .putString("issue", issue)
            .build().send(analytics)
    }

    fun trackConfigChanged() {
        Event("ad_config_changed")
            .build().send(analytics)
    }

    /**
     * Uses the same timing as trackConfigLoaded, including the requirement on the start clock, but
     * omits commonInfo fields.
     */
    fun trackLanviTecConfigLoaded(loadStartElapsed: Long) {
        val endElapsed = SystemClock.elapsedRealtime()
        Event("ad_lanvitec_config_loaded")
            .putString("time_05s", formatElapsed(loadStartElapsed, endElapsed, TimeStep.STEP_05S))
            .build().send(analytics)
    }

    fun trackLanviTecConfigLoadFailed(issue: String) {
        Event("ad_lanvitec_config_load_failed")
            .putString("issue", issue)
            .build().send(analytics)
    }

    fun trackLanviTecConfigChanged() {
        Event("ad_lanvitec_config_changed")
            .build().send(analytics)
    }
}
