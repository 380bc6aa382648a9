/*
 * Wraps a loaded BidMachine rewarded ad, forwarding its callbacks to the base class as transition
 * codes and letting the base class decide whether show may proceed.
 */
package rewarded4

import android.app.Activity
import app.rewarded2.RewardedPlacementEvents
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import impression.ImpressionData
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError
import session.SessionManager

internal class RewardedBidMachineAd(
    impressionData: ImpressionData,
    logger: RewardedPlacementEvents,
    rewarded: RewardedAd,
    sessionTracker: SessionManager
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * Nullable so destroy can drop the reference; after that, every ?. call here is skipped.
     */
    private var rewardedAd: RewardedAd? = rewarded

    // Ad callbacks are passed on as numeric event codes
    private val listener: RewardedListener = object : SimpleRewardedListener() {
        override fun onAdExpired(ad: RewardedAd) {
            requestTransition(1)
        }

        override fun onAdShown(ad: RewardedAd) {
            requestTransition(3)
        }

        override fun onAdClicked(ad: RewardedAd) {
            requestTransition(5)
        }

        override fun onAdRewarded(ad: RewardedAd) {
            requestTransition(6)
        }

        override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
            requestTransition(4)
        }

        override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
            requestTransition(7)
        }
    }

    /**
     * Points the ad's callbacks at this wrapper's listener.
     */
    init {
        rewardedAd?.setListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // The ad is shown only when the base class accepts the placement and activity; true is
        // returned even if the ad was already destroyed.
        return if (super.show(placement, activity)) {
            rewardedAd?.show()
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // Destroys the SDK ad before clearing the reference, then lets the base class clean up.
        rewardedAd?.destroy()
        rewardedAd = null
        super.destroy()
    }
}
