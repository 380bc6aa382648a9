package app.drarimex

import analytics4.EventConsumer
import analytics5.AnalyticsConfig
import app.analytics.event.Event.Companion.event
import ads.settings.AdSettings2
import calendar.Calendar2
import session.SessionManager
import java.util.concurrent.TimeUnit

/**
 * Tracks the first seven days from a stored start time and sends each ad-usage target event at
 * most once.
 */
class DrariMexStats(
    sessionTracker: SessionManager,
    initialConfig: AnalyticsConfig,
    private val calendarProvider: Calendar2,
    private val settings: AdSettings2,
    private val analytics: EventConsumer
) {

    var config: AnalyticsConfig = initialConfig

    init {
        // A stored zero means no start time yet, so the first instance records now and later
        // instances keep it.
        if (settings.getStartTimestamp() == 0L) {
            settings.setStartTimestamp(calendarProvider.now())
        }

        sessionTracker.sessionObservable
            .M { it.stateObservable }
            .C0 {
                // Averages are checked whenever any session's state stream emits 102.
                if (it == 102) {
                    reportAverages()
                }
            }
    }

    fun reportAverages() {
        // Only the first seven days after the stored start time are reported
        val duration = calendarProvider.now() - settings.getStartTimestamp()
        // The check is strict, so exactly seven days (604,800,000 ms) still reports.
        if (duration > TimeUnit.DAYS.toMillis(7)) {
            return
        }

        reportIfTargetReached(
            eventName = "ad_fire_avg_time_7d",
            realValue = settings.getTotalTimeSeconds(),
            targetValue = config.averageTimeSeconds7d
        )
        reportIfTargetReached(
            eventName = "ad_fire_avg_click_7d",
            realValue = settings.getInterstitialClickCount() + settings.getBannerClickCount(),
            targetValue = config.averageClickCount7d
        )
        reportIfTargetReached(
            eventName = "ad_fire_avg_impression_7d",
            realValue = settings.getInterstitialImpressionCount(),
            targetValue = config.averageInterImpressionCount7d
        )
        reportIfTargetReached(
            eventName = "ad_fire_avg_banner_impression_7d",
            realValue = settings.getBannerImpressionCount(),
            targetValue = config.averageBannerImpressionCount7d
        )
    }

    /**
     * The event carries the target value, not the real one, and is marked sent only after sending.
     */
    fun <T : Comparable<T>> reportIfTargetReached(eventName: String, realValue: T, targetValue: T) {
        // Each event is sent only once
        if (realValue >= targetValue && !settings.isEventSent(eventName)) {
            event(eventName) {
                "n" set targetValue
            }.send(analytics)

            settings.setEventSent(eventName)
        }
    }
}
