/*
 * Sends one analytics event per lifecycle callback of a single rewarded ad. Each event carries
 * common params for impressionData and mediation params, plus the placement except on expiry.
 * onImpression stores the current time in requestTime. Click, close and finish measure their
 * elapsed time from requestTime, so their spans depend on onImpression having run first. View
 * failure and expiry measure from the load timestamp instead. Events are built and sent at once,
 * and requestTime is the only mutable state.
 */
package app.rewarded2

import analytics4.EventConsumer
import app.ads.mediation.MediationParamsEnricher
import app.analytics.event.Event
import app.analytics.params.CommonParamsProvider
import calendar.Calendar2
import app.dependencies.AppDependencies
import impression.ImpressionData
import app.timeline.TimeStep
import app.timeline.formatElapsed

class RewardedPlacementTracker(
    private val impressionData: ImpressionData,
    di: AppDependencies,
) : RewardedPlacementEvents {

    private val sender: EventConsumer = di.analytics

    private val attributes: CommonParamsProvider = di.commonInfo

    private val eventTracker: MediationParamsEnricher = di.mediationInfo

    private val clock: Calendar2 = di.calendar

    /**
     * Stays 0 until onImpression runs, so a click, close or finish reported before any impression
     * gets a span measured from 0.
     */
    private var requestTime = 0L

    /**
     * Elapsed time here is measured from the stored impression time, not from load.
     */
    override fun onClick(placement: String) {
        Event.EventBuilder("ad_rewarded_click").apply {
            attributes.addParams(this, impressionData)
            eventTracker.contributeEvents(this)
            putString("placement", placement)
            putString("time_1s", formatElapsed(requestTime, clock.now(), TimeStep.STEP_1S))
        }.build().send(sender)
    }

    override fun onImpression(placement: String) {
        // Set before the builder so this event's span and later click, close and finish spans
        // share the same instant.
        requestTime = clock.now()
        Event.EventBuilder("ad_rewarded_impression").apply {
            attributes.addParams(this, impressionData)
            eventTracker.contributeEvents(this)
            putString("placement", placement)
            // Span from impressionData.loadTimestamp to this impression.
            putString(
                "time_1s",
                formatElapsed(impressionData.loadTimestamp, requestTime, TimeStep.STEP_1S)
            )
            // Span from impressionData.requestTimestamp to impressionData.loadTimestamp.
            putString(
                key = "time_request_1s",
                value = formatElapsed(
                    impressionData.requestTimestamp, impressionData.loadTimestamp, TimeStep.STEP_1S
                )
            )
        }.build().send(sender)
    }

    override fun onViewFailed(placement: String) {
        Event.EventBuilder("ad_rewarded_viewFailed").apply {
            attributes.addParams(this, impressionData)
            eventTracker.contributeEvents(this)
            putString("placement", placement)
            // Measured from impressionData.loadTimestamp, so it does not depend on onImpression
            // having run.
            putString(
                "time_1s",
                formatElapsed(impressionData.loadTimestamp, clock.now(), TimeStep.STEP_1S)
            )
        }.build().send(sender)
    }

    /**
     * Same impression-relative span as click; a second onImpression would reset the start.
     */
    override fun onClosed(placement: String) {
        Event.EventBuilder("ad_rewarded_closed").apply {
            attributes.addParams(this, impressionData)
            eventTracker.contributeEvents(this)
            putString("placement", placement)
            putString("time_1s", formatElapsed(requestTime, clock.now(), TimeStep.STEP_1S))
        }.build().send(sender)
    }

    override fun onExpired() {
        Event.EventBuilder("ad_rewarded_expired").apply {
            attributes.addParams(this, impressionData)
            eventTracker.contributeEvents(this)
            // Measured from impressionData.loadTimestamp, so it does not depend on onImpression
            // having run.
            putString(
                "time_1s",
                formatElapsed(impressionData.loadTimestamp, clock.now(), TimeStep.STEP_1S)
            )
        }.build().send(sender)
    }

    /**
     * Reports time since the impression as well.
     */
    override fun onFinished(placement: String) {
        Event.EventBuilder("ad_rewarded_finished").apply {
            attributes.addParams(this, impressionData)
            eventTracker.contributeEvents(this)
            putString("placement", placement)
            putString("time_1s", formatElapsed(requestTime, clock.now(), TimeStep.STEP_1S))
        }.build().send(sender)
    }
}
