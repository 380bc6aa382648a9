/*
 * Wraps a loaded BidMachine interstitial so that the base InterstitialImpl decides when it may
 * show and handles teardown. Its listener, attached in the constructor, forwards the SDK click,
 * shown and closed events to transitionTo with a fixed code for each event. show calls the SDK ad
 * only when the base show returns true, and destroy releases the SDK ad before the base teardown
 * runs.
 */
package app.bidmachine3

import android.app.Activity
import impression.ImpressionData
import app.interstitial.InterstitialViewCallbacks
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.SimpleInterstitialListener

class BidMachineInterstitial(
    impressionData: ImpressionData,
    logger: InterstitialViewCallbacks,
    interstitial: InterstitialAd,
) : InterstitialImpl(
    impressionData, logger
) {

    /**
     * Nullable so that destroy can drop the reference; after destroy, show still runs the base
     * logic but makes no SDK call.
     */
    private var interstitialAd: InterstitialAd? = interstitial

    private val listener: InterstitialListener = object : SimpleInterstitialListener() {

        override fun onAdClicked(ad: InterstitialAd) {
            transitionTo(5)
        }

        override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
            transitionTo(6)
        }

        override fun onAdShown(ad: InterstitialAd) {
            transitionTo(3)
        }
    }

    init {
        interstitial.setListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        return super.show(placement, activity)
            .also { canShow ->
                if (canShow) {
                    interstitialAd?.show()
                }
            }
    }

    override fun destroy() {
        // The listener is detached before the SDK destroy so that no late callback reaches
        // transitionTo on a torn-down object.
        interstitialAd?.apply {
            setListener(null)
            destroy()
        }
        interstitialAd = null
        super.destroy()
    }
}
