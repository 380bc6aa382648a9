/*
 * Reports what happens to one loaded interstitial once it is shown: impression, click, view
 * failure, close and expiry each become an analytics event tagged with mediation and common
 * parameters from the bound impression data. onImpression records the display time, and click and
 * close durations are measured from it. Failure and expiry durations are measured from the load
 * timestamp instead.
 */
package app.interstitial

import analytics4.EventConsumer
import impression.ImpressionData
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import app.analytics.event.Event
import app.analytics.event.build
import calendar.Calendar2
import app.timeline.TimeStep
import app.timeline.formatElapsed
import sdk.AppDependencies

internal class InterstitialViewReporter(
    private val data: ImpressionData,
    di: AppDependencies
) : InterstitialViewCallbacks {

    private val clock: Calendar2 = di.calendar
    private val analytics: EventConsumer = di.analytics
    private val mediationInfo: MediationParamsEnricher = di.mediationInfo
    private val commonInfo: CommonParamsProvider = di.commonInfo
    /**
     * Zero until onImpression runs, so a click or close reported before any impression measures
     * its time from zero.
     */
    private var impressionTime: Long = 0L

    override fun onClick(placement: String) {
        Event.build("ad_interstitial_click") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this, data)
            putString("placement", placement)
            putString("time_1s", formatElapsed(impressionTime, clock.now(), TimeStep.STEP_1S))
        }.send(analytics)
    }

    override fun onImpression(placement: String) {
        impressionTime = clock.now()

        Event.build("ad_interstitial_impression") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this, data)
            putString("placement", placement)
            // time_1s covers load to display and time_request_1s covers request to load, both
            // taken from timestamps carried in the impression data.
            putString("time_1s", formatElapsed(data.loadTimestamp, impressionTime, TimeStep.STEP_1S))
            putString("time_request_1s", formatElapsed(data.requestTimestamp, data.loadTimestamp, TimeStep.STEP_1S))
        }.send(analytics)
    }

    override fun onViewFailed(placement: String) {
        Event.build("ad_interstitial_viewFailed") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this, data)
            putString("placement", placement)
            // Measured from the load timestamp instead of impressionTime, so the value does not
            // depend on an impression having been recorded.
            putString("time_1s", formatElapsed(data.loadTimestamp, clock.now(), TimeStep.STEP_1S))
        }.send(analytics)
    }

    override fun onClosed(placement: String) {
        Event.build("ad_interstitial_closed") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this, data)
            putString("placement", placement)
            putString("time_1s", formatElapsed(impressionTime, clock.now(), TimeStep.STEP_1S))
        }.send(analytics)
    }

    override fun onExpired() {
        Event.build("ad_interstitial_expired") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this, data)
            putString("time_1s", formatElapsed(data.loadTimestamp, clock.now(), TimeStep.STEP_1S))
        }.send(analytics)
    }
}
