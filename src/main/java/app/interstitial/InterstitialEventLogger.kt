/*
 * Turns interstitial load callbacks into analytics events, each enriched with mediation and common
 * parameters before it is sent to the analytics consumer. The only state is the time of the latest
 * request: onRequested sets it, and onCached reads it to report how long caching took in
 * one-second steps. Milestone and limit callbacks emit their own events, and attempt reports pass
 * straight to the wrapped attempt listener.
 */
package app.interstitial

import analytics4.EventConsumer
import app.ad.attempt.AttemptListener
import impression.BidParams
import impression.ImpressionData
import app.ads.mediation.MediationParamsEnricher
import app.ads.mediation.AdEventReporter
import app.analytics.params.CommonParamsProvider
import app.ads2.ControllerAttemptData
import app.analytics.event.Event
import app.analytics.event.build
import calendar.Calendar2
import app.timeline.TimeStep
import app.timeline.formatElapsed
import java.util.concurrent.TimeUnit
import sdk.AppDependencies

internal class InterstitialEventLogger(
    private val attemptLogger: AttemptListener,
    di: AppDependencies
) : AdEventReporter(di.analytics, di.calendar), InterstitialEvents, AttemptListener {

    private val clock: Calendar2 = di.calendar
    private val analytics: EventConsumer = di.analytics
    private val mediationInfo: MediationParamsEnricher = di.mediationInfo
    private val commonInfo: CommonParamsProvider = di.commonInfo
    /**
     * Stays zero until the first onRequested, and each new request overwrites it, so onCached
     * measures only from the most recent request.
     */
    private var requestTimeMillis: Long = 0L

    override fun onRequested(impressionId: BidParams) {
        requestTimeMillis = clock.now()

        Event.build("ad_interstitial_request") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this)
            impressionId.contributeEvents(this)
        }.send(analytics)
    }

    override fun onCached(impressionData: ImpressionData) {
        Event.build("ad_interstitial_cached") {
            mediationInfo.contributeEvents(this)
            // Unlike the request and failure events, the cached event gets its common parameters
            // from the impression data instead of from the bid parameters.
            commonInfo.addParams(this, impressionData)
            putString("time_1s", formatElapsed(requestTimeMillis, clock.now(), TimeStep.STEP_1S))
        }.send(analytics)
    }

    override fun onFailed(impressionId: BidParams) {
        Event.build("ad_interstitial_failed") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this)
            impressionId.contributeEvents(this)
        }.send(analytics)
    }

    override fun onNeeded(placement: String) {
        Event.build("ad_interstitial_needed") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this)
            putString("placement", placement)
        }.send(analytics)
    }

    override fun onMilestone(impressionCount: Int) {
        // Only counts of 10, 30 and 50 produce an event; any other count returns from the method
        // before anything is built or sent.
        val eventName = when (impressionCount) {
            10 -> "ad_10interstitial"
            30 -> "ad_30interstitial"
            50 -> "ad_50interstitial"
            else -> return
        }

        Event.build(eventName).send(analytics)
    }

    override fun onLimited(placement: String, reason: String, metricInMilliseconds: Long) {
        Event.build("ad_interstitial_limited") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this)
            putString("placement", placement)
            putString("reason", reason)
            // Converting milliseconds to seconds truncates, so 2500 ms is reported as 2.
            putString("time_1s", TimeUnit.SECONDS.convert(metricInMilliseconds, TimeUnit.MILLISECONDS))
        }.send(analytics)
    }

    override fun onNeededFailed(placement: String, issue: String) {
        Event.build("ad_interstitial_needed_failed") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this)
            putString("placement", placement)
            putString("issue", issue)
        }.send(analytics)
    }

    override fun reportAttempt(data: ControllerAttemptData) {
        // Delegates without adding anything, so attempt data is handled entirely by the listener
        // passed in.
        attemptLogger.reportAttempt(data)
    }

}
