/*
 * Emits rewarded-ad analytics that are not tied to one shown placement, and forwards attempt
 * reports to the injected AttemptListener. onRequest records requestTime so that onCached can
 * report time since the request. Request and failure events carry BidParams fields, while cached
 * events carry the impression's common params. Each event is sent immediately through the
 * analytics consumer.
 */
package app.rewarded2

import analytics4.EventConsumer
import app.ad.attempt.AttemptListener
import app.ads.mediation.AdEventReporter
import app.ads.mediation.MediationParamsEnricher
import app.ads2.ControllerAttemptData
import app.analytics.event.Event
import app.analytics.params.CommonParamsProvider
import calendar.Calendar2
import app.dependencies.AppDependencies
import impression.BidParams
import impression.ImpressionData
import app.timeline.TimeStep
import app.timeline.formatElapsed

/**
 * Tracker for rewarded videos.
 */
internal class RewardedTracker(
    di: AppDependencies,
    private val attemptLogger: AttemptListener
) : AdEventReporter(di.analytics, di.calendar), RewardedEvents, AttemptListener {

    private val sender: EventConsumer = di.analytics

    private val attributes: CommonParamsProvider = di.commonInfo

    private val eventTracker: MediationParamsEnricher = di.mediationInfo

    private val clock: Calendar2 = di.calendar

    /**
     * Set only by onRequest. A second request before caching overwrites it, and a cache with no
     * prior request is measured from 0.
     */
    private var requestTime = 0L

    override fun onRequest(adParams: BidParams) {
        requestTime = clock.now()
        Event.EventBuilder("ad_rewarded_request").apply {
            // No impression exists yet, so only common params without impression data are added.
            attributes.addParams(this)
            eventTracker.contributeEvents(this)
            adParams.contributeEvents(this)
        }.build().send(sender)
    }

    override fun onCached(impression: ImpressionData) {
        Event.EventBuilder("ad_rewarded_cached").apply {
            attributes.addParams(this, impression)
            eventTracker.contributeEvents(this)
            putString("time_1s", formatElapsed(requestTime, clock.now(), TimeStep.STEP_1S))
        }.build().send(sender)
    }

    override fun onFailed(adParams: BidParams) {
        Event.EventBuilder("ad_rewarded_failed").apply {
            attributes.addParams(this)
            eventTracker.contributeEvents(this)
            adParams.contributeEvents(this)
        }.build().send(sender)
    }

    override fun onNeeded(from: String) {
        Event.EventBuilder("ad_rewarded_needed").apply {
            attributes.addParams(this)
            eventTracker.contributeEvents(this)
            putString("placement", from)
        }.build().send(sender)
    }

    override fun onMilestone(count: Int) {
        // Only counts 5, 10 and 30 emit; count 7, for example, returns without sending. These
        // events carry no common or mediation params.
        val eventName = when (count) {
            5 -> "ad_5rewarded"
            10 -> "ad_10rewarded"
            30 -> "ad_30rewarded"
            else -> return
        }

        Event.EventBuilder(eventName).build().send(sender)
    }

    override fun onCachedLanviTec(impression: ImpressionData) {
        // Unlike onCached, this carries no elapsed time.
        Event.EventBuilder("ad_rewarded_cached_lanvitec").apply {
            attributes.addParams(this, impression)
            eventTracker.contributeEvents(this)
        }.build().send(sender)
    }

    /**
     * Attempt data is passed to attemptLogger unchanged.
     */
    override fun reportAttempt(data: ControllerAttemptData) {
        attemptLogger.reportAttempt(data)
    }
}
