/*
 * Adapts the SDK's demand-only interstitial listener to the load stage of one instance. The ready
 * and load-failed callbacks reach onReady and onLoadFailed only when their instanceId matches the
 * one given at construction. Show-stage callbacks are ignored.
 */
package app.ironsource3

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener

abstract class InstanceLoadListener(
    private val instanceId: String
) : ISDemandOnlyInterstitialListener {

    /**
     * Callbacks for other instances are dropped without effect.
     */
    override fun onInterstitialAdReady(instanceId: String) {
        if (instanceId == this.instanceId) {
            onReady()
        }
    }

    override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
        if (instanceId == this.instanceId) {
            onLoadFailed(error)
        }
    }

    override fun onInterstitialAdOpened(instanceId: String) {}
    override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {}
    override fun onInterstitialAdClicked(instanceId: String) {}
    override fun onInterstitialAdClosed(instanceId: String) {}

    abstract fun onReady()
    abstract fun onLoadFailed(error: IronSourceError)
}
