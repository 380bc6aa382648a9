/*
 * Gives empty defaults for the rewarded-only callbacks on top of MaxAdListenerAdapter, so
 * subclasses override just the events they use.
 */
package ads.applovin.rewarded

import ads.interstitial2.MaxAdListenerAdapter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

internal open class RewardedAdListener : MaxAdListenerAdapter(), MaxRewardedAdListener {

    override fun onRewardedVideoStarted(ad: MaxAd) { }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) { }

    override fun onRewardedVideoCompleted(ad: MaxAd) { }
}
