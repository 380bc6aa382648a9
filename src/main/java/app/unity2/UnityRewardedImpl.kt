/*
 * Rewarded ad that is shown through the Unity Ads SDK once the base rewarded logic accepts the
 * request. Each of the four Unity show callbacks maps to one requestTransition code and ignores
 * its arguments, so the base class moves the ad's state in step with Unity's events.
 */
package app.unity2

import android.app.Activity
import app.rewarded2.RewardedPlacementEvents
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import impression.ImpressionData
import session.SessionManager

class UnityRewardedImpl(
    impressionData: ImpressionData,
    logger: RewardedPlacementEvents,
    sessionTracker: SessionManager,
    private val unityPlacementId: String
) : RewardedImpl(impressionData, logger, sessionTracker) {

    private val showListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowClick(placementId: String?) {
            requestTransition(5)
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            requestTransition(6)
        }

        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            requestTransition(4)
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            requestTransition(3)
        }
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // Unity is asked to show only when the base show returns true. Otherwise false is returned
        // and Unity is never called.
        if (super.show(placement, activity)) {
            UnityAds.show(activity, unityPlacementId, showListener)
            return true
        }
        return false
    }
}
