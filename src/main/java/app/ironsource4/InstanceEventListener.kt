/*
 * Forwards the show-phase callbacks of the IronSource demand-only rewarded listener to abstract
 * hooks. A callback is forwarded only when its instanceId equals the one given at construction,
 * and callbacks for other instances are dropped. Load success and load failure have empty bodies,
 * so an object of this class reacts only to opened, closed, rewarded, clicked and show-failed
 * events.
 */
package app.ironsource4

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener

internal abstract class InstanceEventListener(private val instanceId: String) :
    ISDemandOnlyRewardedVideoListener {

    override fun onRewardedVideoAdClicked(instanceId: String) {
        // The parameter shadows the property, so the stored id is read through this.instanceId.
        if (this.instanceId == instanceId) {
            onAdClicked()
        }
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        if (this.instanceId == instanceId) {
            onAdClosed()
        }
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        if (this.instanceId == instanceId) {
            onAdOpened()
        }
    }

    override fun onRewardedVideoAdRewarded(instanceId: String) {
        if (this.instanceId == instanceId) {
            onAdRewarded()
        }
    }

    override fun onRewardedVideoAdShowFailed(
        instanceId: String,
        error: IronSourceError
    ) {
        if (this.instanceId == instanceId) {
            onShowFailed(error)
        }
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
    }

    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
    }

    abstract fun onAdOpened()
    abstract fun onAdClosed()
    abstract fun onAdRewarded()
    abstract fun onAdClicked()
    abstract fun onShowFailed(error: IronSourceError)
}
