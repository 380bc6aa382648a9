/*
 * Declares the load-side interstitial callbacks, from request through caching, failure, need,
 * limits and impression-count milestones, on top of the general ad event and attempt listener
 * contracts.
 */
package app.interstitial

import app.ad.attempt.AttemptListener
import impression.BidParams
import impression.ImpressionData
import app.ads.mediation.AdEventListener

/**
 * Interface describing all interstitial-related events.
 */
interface InterstitialEvents : AdEventListener, AttemptListener {
    fun onRequested(impressionId: BidParams)
    fun onCached(impressionData: ImpressionData)
    fun onFailed(impressionId: BidParams)
    fun onNeeded(placement: String)
    fun onMilestone(impressionCount: Int)
    fun onLimited(placement: String, reason: String, metricInMilliseconds: Long)
    fun onNeededFailed(placement: String, issue: String)
}
