/*
 * Implements every MaxAdViewAdListener callback as a no-op, so subclasses such as the load and
 * click listeners override only the events they handle.
 */
package ads.banner

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

open class BannerAdListener : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    override fun onAdHidden(ad: MaxAd) {}
    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdExpanded(ad: MaxAd) {}
    override fun onAdCollapsed(ad: MaxAd) {}
}
