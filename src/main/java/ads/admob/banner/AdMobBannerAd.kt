/*
 * Adapts a loaded AdMob AdView to the app's banner presenter. The view is kept in a nullable field
 * that bannerView reads. The ad-opened listener and show both move the base class state. destroy
 * tears the view down and clears the field.
 */
package ads.admob.banner

import android.view.View
import app.banner.AbstractBannerPresenter
import app.banner.logger.BannerLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import impression.ImpressionData
import utils.removeFromParent

class AdMobBannerAd(
    adMobBannerView: AdView,
    impressionData: ImpressionData,
    logger: BannerLogger
) : AbstractBannerPresenter(impressionData, logger) {

    private var adView: AdView? = adMobBannerView

    init {
        adMobBannerView.adListener = object : AdListener() {
            override fun onAdOpened() {
                transitionTo(2)
            }
        }
    }

    override fun show(): Boolean {
        val view: View = bannerView ?: return false
        if (!transitionTo(1)) return false
        // The view becomes visible only when transitionTo(1) succeeds; otherwise it stays as it
        // was and show returns false.
        view.visibility = View.VISIBLE
        return true
    }

    override val bannerView: AdView?
        get() = adView

    override fun destroy() {
        bannerView?.run {
            visibility = View.GONE
            removeFromParent()
            destroy()
        }
        // Once the field is cleared, bannerView is null, so a later show returns false and a
        // second destroy skips the view teardown.
        adView = null
        super.destroy()
    }
}
