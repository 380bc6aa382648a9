/*
 * Routes load success and load failure for the matching instanceId to onLoadReady and onLoadError.
 * Every show-phase callback has an empty body, and callbacks for any other instanceId are dropped.
 */
package app.ironsource4

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener

internal abstract class InstanceLoadListener(private val instanceId: String) :
    ISDemandOnlyRewardedVideoListener {

    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
        // The listener receives the instanceId with each event, and this check keeps events for
        // other instances from completing this load.
        if (this.instanceId == instanceId) {
            onLoadError(error)
        }
    }

    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        if (this.instanceId == instanceId) {
            onLoadReady()
        }
    }

    override fun onRewardedVideoAdRewarded(instanceId: String) {
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError) {
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
    }

    abstract fun onLoadReady()
    abstract fun onLoadError(error: IronSourceError)
}
