package app.interstitial

/**
 * Abstraction for callbacks from opened interstitial.
 */
interface InterstitialViewCallbacks {
    fun onClick(placement: String)
    fun onImpression(placement: String)
    fun onViewFailed(placement: String)
    fun onClosed(placement: String)
    /**
     * Carries no placement; the reporter measures expiry from the load time.
     */
    fun onExpired()
}
