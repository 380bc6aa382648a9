/*
 * Wraps a loaded BidMachine BannerView as a banner presenter. show reveals the view only when the
 * presenter accepts the move to state 1, and a click listener set at construction moves it to
 * state 2. destroy tears the view down and clears the reference, so a later show returns false.
 */
package bidmachine

import android.view.View
import app.banner.AbstractBannerPresenter
import app.banner.logger.BannerLogger
import impression.ImpressionData
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import utils.removeFromParent

internal class BidMachineBannerAd(
        bmBannerView: BannerView,
        impressionData: ImpressionData,
        logger: BannerLogger
) : AbstractBannerPresenter(impressionData, logger) {

    override var bannerView: BannerView? = bmBannerView

    override fun show(): Boolean {
        // If bannerView is null the result is false; the return inside also exits show itself when
        // the transition is refused, leaving the view hidden.
        return bannerView?.also { view ->
            if (transitionTo(1)) {
                view.visibility = View.VISIBLE
            } else {
                return false
            }
        } != null
    }

    override fun destroy() {
        bannerView?.run {
            setListener(null)
            visibility = View.GONE
            removeFromParent()
            destroy()
        }
        bannerView = null
        super.destroy()
    }

    init {
        bmBannerView.setListener(object : SimpleBannerListener() {
            override fun onAdClicked(ad: BannerView) {
                transitionTo(2)
            }
        })
    }
}
