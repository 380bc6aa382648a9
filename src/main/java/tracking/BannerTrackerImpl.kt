/*
 * Turns banner controller callbacks into analytics events. Request, cached, failed and needed
 * events are built here, each with the mediation and common parameters. Mediator results,
 * waterfall attempts and displayed impressions go to the base reporter's onMediatorFinished,
 * onWaterfallAttempt and onImpression. The only state kept is the latest cycle start time, so
 * trackLoadCycleStart must come before trackLoadSuccess for the cached event's elapsed time to
 * mean anything.
 */
package tracking

import ads.AdType
import app.ad.attempt.AttemptListener
import app.ads.easybanner.EasyBannerModule
import app.ads.mediation.AdEventReporter
import app.ads2.ControllerAttemptData
import app.analytics.event.Event
import app.analytics.event.build
import app.core.di.CoreComponents
import app.timeline.TimeStep
import app.timeline.formatElapsed
import impression.BidParams
import impression.ImpressionData
import waterfall.WaterfallInfo

/**
 * Sends the banner events the way InterstitialEventLogger sends the interstitial ones; mediator,
 * waterfall and impression events go through the shared [AdEventReporter], attempt reports go
 * unchanged to [attemptReporter].
 */
internal class BannerTrackerImpl(
    private val attemptReporter: AttemptListener,
    bannerDi: CoreComponents
) : AdEventReporter(bannerDi.analytics, bannerDi.calendar), BannerTracker {

    private val clock = bannerDi.calendar
    private val analytics = bannerDi.analytics
    private val mediationInfo = bannerDi.mediationInfo
    private val commonInfo = bannerDi.commonInfo

    /**
     * Time of the latest load-cycle start, the base that trackLoadSuccess measures from.
     */
    private var requestTimeMillis: Long = 0L

    /**
     * Stores the start time before sending, so the next cached event measures from this cycle. A
     * second start before a success moves the base to the later start.
     */
    override fun trackLoadCycleStart(impressionId: BidParams) {
        requestTimeMillis = clock.now()
        Event.build("ad_banner_request") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this)
            impressionId.contributeEvents(this)
        }.send(analytics)
    }

    override fun trackLoadFinished(
        adType: AdType,
        startedAt: Long,
        impressionId: BidParams,
        impressionData: ImpressionData?,
        error: String?,
        adUnitCount: Int
    ) = onMediatorFinished(adType, startedAt, impressionId, impressionData, error, adUnitCount)

    override fun trackWaterfall(waterfallInfo: WaterfallInfo) = onWaterfallAttempt(waterfallInfo)

    override fun trackLoadSuccess(impressionData: ImpressionData) {
        Event.build("ad_banner_cached") {
            mediationInfo.contributeEvents(this)
            // Here the ad's own data supplies the parameters, not a bare cycle id.
            commonInfo.addParams(this, impressionData)
            // Time from the latest cycle start to now, formatted in one-second steps. If no cycle
            // has started, the base is 0.
            putString("time_1s", formatElapsed(requestTimeMillis, clock.now(), TimeStep.STEP_1S))
        }.send(analytics)
    }

    override fun trackLoadFailure(impressionId: BidParams) {
        Event.build("ad_banner_failed") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this)
            impressionId.contributeEvents(this)
        }.send(analytics)
    }

    /**
     * Passed straight on, with no event built here.
     */
    override fun trackControllerAttempt(data: ControllerAttemptData) {
        attemptReporter.reportAttempt(data)
    }

    /**
     * Sent on every call, so a placement that stays wanted yields repeated events.
     */
    override fun trackShow(placement: String) {
        Event.build("ad_banner_needed") {
            mediationInfo.contributeEvents(this)
            commonInfo.addParams(this)
            putString("placement", placement)
        }.send(analytics)
    }

    override fun trackShow(impressionData: ImpressionData) = onImpression(impressionData)

    override fun onBannerCreated() {
        EasyBannerModule.info("Banner view created")
    }

    override fun onBannerDestroyed() {
        EasyBannerModule.info("Banner view destroyed")
    }
}
