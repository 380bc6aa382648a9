/*
 * Wraps one loaded MaxInterstitialAd as an InterstitialImpl. The init block routes the ad's click,
 * display, display-failure and hide callbacks to transitionTo, each with its own numeric code.
 * Showing and destroying the ad go through the nullable ad field.
 */
package ads.interstitial2

import android.app.Activity
import app.interstitial.InterstitialViewCallbacks
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import impression.ImpressionData

/**
 * AppLovin interstitial controller.
 */
internal class MaxInterstitialController(
    impressionData: ImpressionData,
    logger: InterstitialViewCallbacks,
    interstitial: MaxInterstitialAd,
) : InterstitialImpl(impressionData, logger) {

    private var ad: MaxInterstitialAd? = interstitial

    init {
        // This replaces the load listener set by the provider, so after hand-off only these four
        // events are handled.
        interstitial.setListener(object : MaxAdListenerAdapter() {
            override fun onAdClicked(ad: MaxAd) {
                transitionTo(5)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                transitionTo(4)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                transitionTo(3)
            }

            override fun onAdHidden(ad: MaxAd) {
                transitionTo(6)
            }
        })
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // Short-circuiting means showAd runs only after super.show and isReady both pass. showAd
        // returns Unit, so the last check is true whenever ad is non-null.
        return super.show(placement, activity) && ad?.isReady == true && ad?.showAd() != null
    }

    override fun destroy() {
        ad?.run {
            // The listener is cleared first, so late callbacks cannot call transitionTo on a
            // destroyed controller.
            setListener(null)
            destroy()
        }

        ad = null
        super.destroy()
    }
}
