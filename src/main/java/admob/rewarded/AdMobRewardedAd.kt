/*
 * Wraps a loaded RewardedAd so the shared rewarded base class can drive it. Each full-screen
 * callback from the SDK, and the reward listener, becomes a requestTransition call with a numeric
 * state code. The full-screen callback is attached in the constructor. show asks the SDK to
 * display the ad only after the base class has accepted the show. destroy detaches both listeners
 * before it drops the ad, so SDK events that arrive later no longer reach the base class.
 */
package admob.rewarded

import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import impression.ImpressionData
import app.rewarded2.RewardedPlacementEvents
import session.SessionManager

class AdMobRewardedAd(
    impressionData: ImpressionData,
    logger: RewardedPlacementEvents,
    rewarded: RewardedAd,
    sessionTracker: SessionManager
) : RewardedImpl(impressionData, logger, sessionTracker) {

    // Numeric values below are the ad state codes understood by RewardedImpl.
    private var rewardedAd: RewardedAd? = rewarded
    /**
     * The reward goes through a proxy so that destroy can cut it off, because the SDK keeps the
     * listener it was given.
     */
    private val rewardListener = RewardListenerProxy { requestTransition(6) }
    private val fullScreenCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdClicked() {
                requestTransition(5)
            }

            override fun onAdDismissedFullScreenContent() {
                requestTransition(7)
            }

            override fun onAdShowedFullScreenContent() {
                requestTransition(3)
            }

            // A failure is reported with one state code while the ad is showing and another before
            // it has been shown, so the base class can tell a broken display apart from a failed
            // start.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                if (isShowing) {
                    requestTransition(4)
                } else {
                    requestTransition(1)
                }
            }
        }

    init {
        rewarded.fullScreenContentCallback = fullScreenCallback
    }

    /**
     * When the base class refuses the show, the SDK is never called and false is returned.
     */
    override fun show(placement: String, activity: Activity): Boolean {
        return if (super.show(placement, activity)) {
            rewardedAd?.show(activity, rewardListener)
            true
        } else {
            false
        }
    }

    /**
     * Callbacks are cleared before the ad reference is dropped and before the base class cleans
     * up, so no SDK event can land in an ad that is half destroyed.
     */
    override fun destroy() {
        rewardedAd?.fullScreenContentCallback = null
        rewardListener.setCallback(null)
        rewardedAd = null
        super.destroy()
    }

}
