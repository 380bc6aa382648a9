/*
 * Adds rewarded-ad hooks to the ad event and attempt listener contracts, covering request, cache,
 * failure, need, milestone and LanviTec caching.
 */
package app.rewarded2

import app.ad.attempt.AttemptListener
import app.ads.mediation.AdEventListener
import impression.BidParams
import impression.ImpressionData

interface RewardedEvents : AdEventListener, AttemptListener {
    fun onRequest(adId: BidParams)
    fun onCached(adId: ImpressionData)
    fun onFailed(adId: BidParams)
    fun onNeeded(from: String)
    fun onMilestone(count: Int)
    fun onCachedLanviTec(adId: ImpressionData)
}
