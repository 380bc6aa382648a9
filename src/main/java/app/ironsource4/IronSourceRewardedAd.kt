/*
 * Rewarded ad that shows an IronSource demand-only instance and turns the instance's show-phase
 * callbacks into RewardedImpl state transitions. show registers a listener for instanceId first.
 * It then calls the IronSource show only if the base show succeeded and the instance reports an
 * available ad.
 */
package app.ironsource4

import android.app.Activity
import impression.ImpressionData
import app.rewarded2.RewardedPlacementEvents
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import session.SessionManager

internal class IronSourceRewardedAd(
    impressionData: ImpressionData,
    logger: RewardedPlacementEvents,
    sessionTracker: SessionManager,
    private val instanceId: String,
) : RewardedImpl(impressionData, logger, sessionTracker) {

    override fun show(placement: String, activity: Activity): Boolean = run {
        registerListener()

        // && short-circuits: when super.show returns false, availability is never queried and
        // nothing is shown. The result is true only when both checks pass.
        super.show(placement, activity) && IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)
            .also {
                if (it) {
                    IronSource.showISDemandOnlyRewardedVideo(instanceId)
                }
            }
    }

    private fun registerListener() {

        fun requestTransition(state: Int): Boolean =
            this@IronSourceRewardedAd.requestTransition(state)

        // Each hook passes a fixed transition code to this ad: opened 3, show failed 4, clicked 5,
        // rewarded 6, closed 7.
        IronSource.setISDemandOnlyRewardedVideoListener(object : InstanceEventListener(instanceId) {
            override fun onAdOpened() {
                requestTransition(3)
            }

            override fun onAdClosed() {
                requestTransition(7)
            }

            override fun onAdRewarded() {
                requestTransition(6)
            }

            override fun onAdClicked() {
                requestTransition(5)
            }

            override fun onShowFailed(error: IronSourceError) {
                requestTransition(4)
            }
        })
    }
}
