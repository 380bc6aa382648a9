/*
 * Wraps a loaded MaxBannerView as a presenter. Construction hooks clicks into state transitions.
 * show() makes the view visible only when the presenter accepts the shown state. destroy() tears
 * the view down and hands it back to the loader's pool.
 */
package ads.banner

import android.view.View
import app.banner.AbstractBannerPresenter
import com.applovin.mediation.MaxAd
import com.lorrafen.ads.networks.max.mediator.banner.MaxBannerView
import impression.ImpressionData
import app.banner.logger.BannerLogger

internal class BannerAd(
    maxBannerView: MaxBannerView,
    impressionData: ImpressionData,
    logger: BannerLogger
) : AbstractBannerPresenter(
    impressionData, logger
) {

    override var bannerView: MaxBannerView? = maxBannerView

    init {
        // Installed once loading has finished; only the click callback is overridden, and the
        // others stay empty.
        maxBannerView.setListener(object : BannerAdListener() {
            override fun onAdClicked(ad: MaxAd) {
                // State 2: clicked.
                transitionTo(2)
            }
        })
    }

    override fun destroy() {
        with(bannerView) {
            this?.setListener(null)
            this?.visibility = View.GONE
            this?.removeAllViews()
            // Clearing the loading flag lets BannerLoader.load claim this same view again for a
            // new request.
            this?.loading?.set(false)
        }
        bannerView = null
        super.destroy()
    }

    /**
     * Returns false once destroyed, when bannerView is null, or when the transition is refused;
     * the view becomes visible only on success.
     */
    override fun show(): Boolean {
        return bannerView?.let {
            // State 1: shown.
            if (transitionTo(1)) {
                it.visibility = View.VISIBLE
                true
            } else {
                false
            }
        } ?: false
    }

}
