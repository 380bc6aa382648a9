/*
 * Sends the impression and click events of one banner, each with the banner's impression fields,
 * the mediation and common params, placement, position and an elapsed time in one-second steps.
 * onShowing records the show time that onClicked measures from, so it should run first.
 */
package app.banner.logger

import app.analytics.event.Event
import app.banner.BannerPosition
import app.core.di.CoreComponents
import app.timeline.TimeStep
import app.timeline.formatElapsed
import impression.ImpressionData

/**
 * One logger per loaded banner; every event is filled from that banner's [impressionData], like
 * the interstitial's InterstitialViewReporter.
 */
internal class BannerLoggerImpl(
    private val impressionData: ImpressionData,
    private val bannerPosition: BannerPosition,
    private val placement: String,
    private val tracker: CoreComponents
) : BannerLogger {

    /**
     * Zero until onShowing runs; onClicked measures from this value.
     */
    private var showingTime: Long = 0L

    override fun onShowing() {
        // The impression measures from the load timestamp; the click measures from this show time.
        showingTime = tracker.calendar.now()
        send("ad_banner_impression", formatElapsed(impressionData.loadTimestamp, showingTime, TimeStep.STEP_1S))
    }

    override fun onClicked() {
        // Without a prior onShowing, showingTime is still zero, so the span starts at zero.
        send("ad_banner_click", formatElapsed(showingTime, tracker.calendar.now(), TimeStep.STEP_1S))
    }

    private fun send(name: String, elapsed: String) {
        Event.EventBuilder(name).apply {
            impressionData.addEventParams(this)
            tracker.mediationInfo.contributeEvents(this)
            tracker.commonInfo.contributeEvents(this)
            putString("placement", placement)
            putString("position", bannerPosition.getKey())
            putString("time_1s", elapsed)
        }.build().send(tracker.analytics)
    }
}
