/*
 * Gives every MaxAdListener callback an empty body, so listeners extend this open class and
 * override only the events they react to, such as load, display or hide.
 */
package ads.interstitial2

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * Helper adapter for [MaxAdListener].
 * Override only required methods.
 */
internal open class MaxAdListenerAdapter : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) = Unit
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit
    override fun onAdClicked(ad: MaxAd) = Unit
    override fun onAdDisplayed(ad: MaxAd) = Unit
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
    override fun onAdHidden(ad: MaxAd) = Unit
}
