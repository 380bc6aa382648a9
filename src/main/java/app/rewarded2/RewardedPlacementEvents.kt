/*
 * Lifecycle callbacks for one shown rewarded ad, each keyed by placement except expiry.
 */
package app.rewarded2

interface RewardedPlacementEvents {
    fun onClick(placement: String)
    fun onImpression(placement: String)
    fun onViewFailed(placement: String)
    fun onClosed(placement: String)
    fun onExpired()
    fun onFinished(placement: String)
}
