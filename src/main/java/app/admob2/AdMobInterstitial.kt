/*
 * Wraps one loaded InterstitialAd and drives the InterstitialImpl state machine from the SDK's
 * full-screen callbacks. The callback is registered in init. show lets the base class decide
 * first, and the SDK ad is shown only if the base accepts. destroy detaches the callback and drops
 * the ad before the base cleanup runs.
 */
package app.admob2

import android.app.Activity
import impression.ImpressionData
import app.interstitial.InterstitialViewCallbacks
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

internal class AdMobInterstitial(
        impressionData: ImpressionData,
        logger: InterstitialViewCallbacks,
        interstitial: InterstitialAd
) : InterstitialImpl(impressionData, logger) {

    private var interstitialAd: InterstitialAd? = interstitial

    // Maps SDK callbacks to the state codes handled by InterstitialImpl.
    private val callback = object : FullScreenContentCallback() {

        override fun onAdShowedFullScreenContent() {
            transitionTo(3)
        }

        override fun onAdDismissedFullScreenContent() {
            transitionTo(6)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // A show failure reports code 4 while isShowing() is true, otherwise code 1.
            if (isShowing()) {
                transitionTo(4)
            } else {
                transitionTo(1)
            }
        }

        override fun onAdClicked() {
            transitionTo(5)
        }
    }

    init {
        interstitial.fullScreenContentCallback = callback
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // The base show runs first and its result gates the SDK call; after destroy the null
        // reference means nothing is shown.
        val isShown = super.show(placement, activity)
        if (isShown) {
            interstitialAd?.show(activity)
        }
        return isShown
    }

    override fun destroy() {
        // Clearing the callback first keeps later SDK events from calling transitionTo on a
        // destroyed instance.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
        super.destroy()
    }
}
