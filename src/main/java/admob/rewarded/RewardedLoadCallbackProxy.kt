/*
 * Passes load success and failure on to an inner callback that can be replaced. This proxy is the
 * object handed to the load call, so setting the inner callback to null stops results from
 * arriving but does not stop the request.
 */
package admob.rewarded

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Proxy [RewardedAdLoadCallback] with the ability to cancel load with [setCallback].
 */
class RewardedLoadCallbackProxy(
    callback: RewardedAdLoadCallback?
) : RewardedAdLoadCallback() {

    private var callback: RewardedAdLoadCallback? = callback

    fun setCallback(callback: RewardedAdLoadCallback?) {
        this.callback = callback
    }

    /**
     * With no inner callback, a loaded ad is simply discarded here.
     */
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        callback?.onAdLoaded(rewardedAd)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }
}
