/*
 * Counterpart to InstanceLoadListener for the show stage. The opened, clicked, show-failed and
 * closed callbacks for the constructor's instanceId reach the four abstract hooks, and load
 * callbacks are ignored. Matching by id is done here, so subclasses only implement the hooks and
 * never see callbacks for other instances.
 */
package app.ironsource3

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener

abstract class InstanceShowListener(
    private val instanceId: String
) : ISDemandOnlyInterstitialListener {

    override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {
        if (this.instanceId == instanceId) {
            onShowFailed()
        }
    }

    override fun onInterstitialAdOpened(instanceId: String) {
        if (this.instanceId == instanceId) {
            onOpened()
        }
    }

    override fun onInterstitialAdClosed(instanceId: String) {
        if (this.instanceId == instanceId) {
            onClosed()
        }
    }

    override fun onInterstitialAdClicked(instanceId: String) {
        if (this.instanceId == instanceId) {
            onClicked()
        }
    }

    /**
     * Load outcomes are handled by InstanceLoadListener instead.
     */
    override fun onInterstitialAdReady(instanceId: String) {}
    override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {}

    abstract fun onShowFailed()

    abstract fun onOpened()

    abstract fun onClosed()

    abstract fun onClicked()
}
