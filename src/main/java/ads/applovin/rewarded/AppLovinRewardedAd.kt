/*
 * Wraps an already loaded MaxRewardedAd so the shared RewardedImpl base can drive it. The init
 * block installs a listener that turns each SDK callback into a numeric transition through the
 * inherited requestTransition. show asks the base first and only then displays, and destroy
 * detaches and releases the SDK ad before the base cleanup runs.
 */
package ads.applovin.rewarded

import android.app.Activity
import app.rewarded2.RewardedPlacementEvents
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import impression.ImpressionData
import session.SessionManager

internal class AppLovinRewardedAd(
    impressionData: ImpressionData,
    logger: RewardedPlacementEvents,
    sessionTracker: SessionManager,
    rewarded: MaxRewardedAd
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * Nullable so destroy can drop the reference; after that, isReady reads as null, so show
     * always returns false.
     */
    private var rewardedAd: MaxRewardedAd?

    init {
        rewardedAd = rewarded.apply {
            setListener(object : RewardedAdListener() {

                override fun onAdClicked(ad: MaxAd) {
                    requestTransition(5)
                }

                override fun onRewardedVideoStarted(ad: MaxAd) {
                    requestTransition(3)
                }

                override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                    requestTransition(6)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    requestTransition(4)
                }

                override fun onAdHidden(ad: MaxAd) {
                    requestTransition(7)
                }
            })
        }
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // super.show is evaluated first; showAd is reached only when it returns true and the SDK
        // also reports the ad as ready.
        if (super.show(placement, activity) && rewardedAd?.isReady == true) {
            rewardedAd?.showAd()
            return true
        }
        return false
    }

    override fun destroy() {
        rewardedAd?.run {
            // The listener is cleared before the SDK destroy so that no late callback can call
            // requestTransition on a torn-down instance.
            setListener(null)
            destroy()
        }
        rewardedAd = null
        super.destroy()
    }
}
