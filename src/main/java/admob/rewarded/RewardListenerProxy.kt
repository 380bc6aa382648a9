/*
 * Passes each reward event on to a listener that can be replaced. After the listener is set to
 * null, events are dropped without any error, so the owner can detach without unregistering from
 * the SDK.
 */
package admob.rewarded

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Proxy [OnUserEarnedRewardListener] with the ability to cancel the callback with [setCallback].
 */
class RewardListenerProxy(
    callback: OnUserEarnedRewardListener?
) : OnUserEarnedRewardListener {

    private var callback: OnUserEarnedRewardListener? = callback

    fun setCallback(callback: OnUserEarnedRewardListener?) {
        this.callback = callback
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        callback?.onUserEarnedReward(rewardItem)
    }
}
