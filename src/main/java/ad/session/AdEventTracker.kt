/*
 * Turns ad-session milestones into named analytics events and sends each through an
 * AnalyticsManager, which defaults to the shared instance. Most methods send a bare event;
 * onAdClosed adds screen-name data and impression details, and onAdStartSession adds the other
 * contributor's data. onAppOpened records the start time that onAdClosed measures the session
 * against.
 */
package ad.session

import impression.ImpressionData
import analytics4.AnalyticsManager
import android.os.SystemClock
import app.analytics.event.Event
import app.analytics.event.build
import app.events3.EventContributor
import app.timeline.TimeStep
import app.timeline.formatElapsed

/**
 * Sends the ad-session analytics events to [AnalyticsManager].
 */
internal class AdEventTracker(
    private val latInfoProvider: EventContributor,
    private val analytics: AnalyticsManager = AnalyticsManager.getInstance(),
    private val screenNameProvider: EventContributor,
) {

    /**
     * Zero means onAppOpened has not run yet; the value comes from the elapsedRealtime clock,
     * which keeps counting during deep sleep.
     */
    private var sessionStartTime: Long = 0L

    fun onAppOpened() {
        sessionStartTime = SystemClock.elapsedRealtime()
        Event.build("ad_app_opened").send(analytics)
    }

    /** Sends the app-close event with the reason and the given impression's details. */
    fun onAdClosed(reason: CloseReason, impressionData: ImpressionData?) {
        // Without a recorded start, the start is taken as now, so time_1s is computed from two
        // nearly equal times rather than from device boot.
        val startTime = if (sessionStartTime <= 0L) SystemClock.elapsedRealtime() else sessionStartTime
        val now = SystemClock.elapsedRealtime()
        Event.build("ad_app_closed") {
            screenNameProvider.contributeEvents(this)
            putString("reason", reason.name)
            putString("time_1s", formatElapsed(startTime, now, TimeStep.STEP_1S))
            // With no impression every ad field is the literal "no"; with an impression whose
            // creativeId is null, only that field becomes "unknown".
            if (impressionData == null) {
                putString("ad_type", "no")
                putString("creativeId", "no")
                putString("networkName", "no")
            } else {
                putString("ad_type", impressionData.adType.value)
                putString("creativeId", impressionData.creativeId ?: "unknown")
                putString("networkName", impressionData.network.value)
            }
        }.send(analytics)
    }

    fun onDay1Session() {
        Event.build("day1session").send(analytics)
    }

    fun onDay2Session() {
        Event.build("day2session").send(analytics)
    }

    fun onDays5Session1Each() {
        Event.build("days5_session1_each").send(analytics)
    }

    fun onSessionNearest2Days() {
        Event.build("session_nearest2days").send(analytics)
    }

    fun onStartSession10() {
        Event.build("start_session_10").send(analytics)
    }

    fun onStartSession20() {
        Event.build("start_session_20").send(analytics)
    }

    fun onStartSession2() {
        Event.build("start_session_2").send(analytics)
    }

    fun onStartSession30() {
        Event.build("start_session_30").send(analytics)
    }

    fun onStartSession3() {
        Event.build("start_session_3").send(analytics)
    }

    fun onStartSession4() {
        Event.build("start_session_4").send(analytics)
    }

    fun onStartSession5() {
        Event.build("start_session_5").send(analytics)
    }

    fun onAdStartSession(type: Int) {
        Event.build("ad_start_session") {
            // Only a type of 1 is reported as launch; every other value becomes altTab, so with
            // the handler's start counter only the first start counts as a launch.
            putString("type", if (type == 1) "launch" else "altTab")
            latInfoProvider.contributeEvents(this)
        }.send(analytics)
    }
}
