package tracking

import ads.AdType
import app.ads2.ControllerAttemptData
import impression.BidParams
import impression.ImpressionData
import waterfall.WaterfallInfo

/**
 * Banner load-cycle and display events, as the banner controllers report them.
 */
interface BannerTracker {

    fun trackLoadCycleStart(impressionId: BidParams)

    /**
     * The mediator block ended; a null [impressionData] means it gave no banner.
     */
    fun trackLoadFinished(
        adType: AdType,
        startedAt: Long,
        impressionId: BidParams,
        impressionData: ImpressionData?,
        error: String?,
        adUnitCount: Int
    )

    fun trackWaterfall(waterfallInfo: WaterfallInfo)

    fun trackLoadSuccess(impressionData: ImpressionData)

    fun trackLoadFailure(impressionId: BidParams)

    fun trackControllerAttempt(data: ControllerAttemptData)

    /**
     * A banner is wanted on screen for [placement]; repeated while it stays wanted.
     */
    fun trackShow(placement: String)

    /**
     * The loaded banner was displayed.
     */
    fun trackShow(impressionData: ImpressionData)

    fun onBannerCreated()

    fun onBannerDestroyed()
}
