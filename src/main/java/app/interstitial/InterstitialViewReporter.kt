package app.interstitial

import analytics4.EventConsumer
import impression.ImpressionData
import app.ads.info.MediationInfoProvider
import app.ads.mediation.CommonInfoProvider
import app.analytics.event.Event.Companion.event
import calendar.Calendar2
import app.timeline.TimeStep
import app.timeline.formatElapsed
import sdk.AppDependencies

/**
 * One reporter per loaded ad; every event is filled from that ad's ImpressionData.
 */
internal class InterstitialViewReporter(
    private val data: ImpressionData,
    di: AppDependencies
) : InterstitialViewCallbacks {

    private val clock: Calendar2 = di.calendar
    private val analytics: EventConsumer = di.analytics
    private val mediationInfo: MediationInfoProvider = di.mediationInfo
    private val commonInfo: CommonInfoProvider = di.commonInfo
    /**
     * Zero until onImpression runs; onClick and onClosed measure from this value.
     */
    private var impressionTime: Long = 0L

    override fun onClick(placement: String) {
        event("ad_interstitial_click") {
            mediationInfo.fill(this, data)
            commonInfo.fill(this)
            "placement" set placement
            "time_1s" set formatElapsed(impressionTime, clock.now(), TimeStep.STEP_1S)
        }.send(analytics)
    }

    override fun onImpression(placement: String) {
        // Stored before the event so its time_1s matches the base used by later clicks and close.
        impressionTime = clock.now()

        // Reports two spans: load to impression and request to load.
        event("ad_interstitial_impression") {
            mediationInfo.fill(this, data)
            commonInfo.fill(this)
            "placement" set placement
            "time_1s" set formatElapsed(data.loadTimestamp, impressionTime, TimeStep.STEP_1S)
            "time_request_1s" set formatElapsed(data.requestTimestamp, data.loadTimestamp, TimeStep.STEP_1S)
        }.send(analytics)
    }

    /**
     * Measured from load time, since no impression time exists after a failed show.
     */
    override fun onViewFailed(placement: String) {
        event("ad_interstitial_viewFailed") {
            mediationInfo.fill(this, data)
            commonInfo.fill(this)
            "placement" set placement
            "time_1s" set formatElapsed(data.loadTimestamp, clock.now(), TimeStep.STEP_1S)
        }.send(analytics)
    }

    override fun onClosed(placement: String) {
        event("ad_interstitial_closed") {
            mediationInfo.fill(this, data)
            commonInfo.fill(this)
            "placement" set placement
            "time_1s" set formatElapsed(impressionTime, clock.now(), TimeStep.STEP_1S)
        }.send(analytics)
    }

    override fun onExpired() {
        event("ad_interstitial_expired") {
            mediationInfo.fill(this, data)
            commonInfo.fill(this)
            "time_1s" set formatElapsed(data.loadTimestamp, clock.now(), TimeStep.STEP_1S)
        }.send(analytics)
    }
}
