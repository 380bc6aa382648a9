/*
 * Interstitial that plays a loaded Unity placement and feeds Unity's show lifecycle into the base
 * class's state transitions. The base implementation decides whether showing may proceed. Only
 * when it accepts does the Unity SDK receive the call, and the listener below then reports start,
 * click, completion and failure.
 */
package app.unity

import android.app.Activity
import app.interstitial.InterstitialViewCallbacks
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import impression.ImpressionData

internal class UnityInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialViewCallbacks,
    private val unityPlacementId: String
) : InterstitialImpl(impressionData, logger) {

    // Forwards Unity show callbacks to the interstitial as numeric state codes.
    private val showListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowStart(placementId: String?) {
            transitionTo(3)
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            transitionTo(5)
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            // The completion state is not inspected, so finished and skipped plays lead to the
            // same transition.
            transitionTo(6)
        }

        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            transitionTo(4)
        }
    }

    /**
     * The placement argument is used only for the base check; Unity is shown the placement id
     * stored at load time. True is returned once the show is requested, before any callback
     * arrives.
     */
    override fun show(placement: String, activity: Activity): Boolean {
        return if (super.show(placement, activity)) {
            UnityAds.show(activity, unityPlacementId, showListener)
            true
        } else {
            false
        }
    }
}
