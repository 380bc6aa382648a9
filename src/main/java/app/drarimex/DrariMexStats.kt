/*
 * Tracks ad counters kept in settings against target values from the current config, and sends one
 * analytics event for each target the first time it is met. Construction records a start time if
 * none is stored, then subscribes to the session manager's state stream, and every state equal to
 * 102 triggers reportAverages. Reporting stops once the stored start time is more than seven days
 * old, and each sent event is recorded in settings so that later checks skip it.
 */
package app.drarimex

import analytics4.EventConsumer
import analytics5.AnalyticsConfig
import app.analytics.event.Event
import app.analytics.event.build
import ads.settings.AdSettings2
import calendar.Calendar2
import session.SessionManager
import java.util.concurrent.TimeUnit

class DrariMexStats(
    sessionTracker: SessionManager,
    initialConfig: AnalyticsConfig,
    private val calendarProvider: Calendar2,
    private val settings: AdSettings2,
    private val analytics: EventConsumer
) {

    /**
     * Mutable so a newer config can be swapped in; each reportAverages call reads its targets from
     * whatever config is set at that moment.
     */
    var config: AnalyticsConfig = initialConfig

    init {
        // A stored zero is treated as no start time, so only the first construction fixes the
        // start of the window.
        if (settings.lastSeconds == 0L) {
            settings.lastSeconds = calendarProvider.now()
        }

        sessionTracker.sessionObservable
            .flatMap { it.getStateObservable() }
            .subscribe {
                if (it == 102) {
                    reportAverages()
                }
            }
    }

    fun reportAverages() {
        // Only the first seven days after the stored start time are reported
        val duration = calendarProvider.now() - settings.lastSeconds
        // The elapsed value is compared with seven days expressed in milliseconds, and at exactly
        // that limit reporting still runs.
        if (duration > TimeUnit.DAYS.toMillis(7)) {
            return
        }

        reportIfTargetReached(
            eventName = "ad_fire_avg_time_7d",
            realValue = settings.seconds,
            targetValue = config.averageTimeSeconds7d
        )
        reportIfTargetReached(
            eventName = "ad_fire_avg_click_7d",
            realValue = settings.interstitialClicks + settings.loadFailureCount,
            targetValue = config.averageClickCount7d
        )
        reportIfTargetReached(
            eventName = "ad_fire_avg_impression_7d",
            realValue = settings.interstitialImpressions,
            targetValue = config.averageInterImpressionCount7d
        )
        reportIfTargetReached(
            eventName = "ad_fire_avg_banner_impression_7d",
            realValue = settings.loadSuccessCount,
            targetValue = config.averageBannerImpressionCount7d
        )
    }

    fun <T : Comparable<T>> reportIfTargetReached(eventName: String, realValue: T, targetValue: T) {
        // Each event is sent only once
        if (realValue >= targetValue && !settings.isEventEnabled(eventName)) {
            Event.build(eventName) {
                putString("n", targetValue)
            }.send(analytics)

            settings.onEvent(eventName)
        }
    }
}
