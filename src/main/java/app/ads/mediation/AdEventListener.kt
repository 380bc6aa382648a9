/*
 * Callback contract for ad mediation progress: a mediator run ending, each waterfall attempt and
 * each shown impression. AdEventReporter implements it by sending analytics events.
 */
package app.ads.mediation

import ads.AdType
import impression.BidParams
import impression.ImpressionData
import waterfall.WaterfallInfo

interface AdEventListener {

    /**
     * AdEventReporter treats a null impressionData as a run that ended without an ad.
     */
    fun onMediatorFinished(
        adType: AdType,
        startTime: Long,
        impressionId: BidParams,
        impressionData: ImpressionData?,
        issue: String?,
        cycle: Int
    )
    fun onWaterfallAttempt(waterfallInfo: WaterfallInfo)
    fun onImpression(impressionData: ImpressionData)

}
