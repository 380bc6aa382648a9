/*
 * Presents a loaded Smaato banner view through the shared banner presenter, changing its state on
 * show and on click. show makes the view visible only when transitionTo(1) succeeds. destroy
 * detaches the listener, then hides, removes and destroys the view before the base cleanup runs.
 */
package app.smaato3

import android.view.View
import app.banner.AbstractBannerPresenter
import app.banner.logger.BannerLogger
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView
import impression.ImpressionData
import utils.removeFromParent

class SmaatoBannerAd(smaatoBannerView: BannerView,
                     impressionData: ImpressionData,
                     logger: BannerLogger
) : AbstractBannerPresenter(impressionData, logger) {

    override var bannerView: BannerView? = smaatoBannerView

    init {
        // Replaces the listener SmaatoBannerLoader set during loading, so later load callbacks on
        // this view are ignored here.
        smaatoBannerView.setEventListener(object : BannerView.EventListener {
            override fun onAdLoaded(view: BannerView) {}

            override fun onAdFailedToLoad(view: BannerView, error: BannerError) {}

            override fun onAdImpression(view: BannerView) {}

            override fun onAdTTLExpired(view: BannerView) {}

            // Clicks are the only SDK event passed on to the presenter state.
            override fun onAdClicked(view: BannerView) {
                transitionTo(2)
            }
        })
    }

    override fun show(): Boolean {
        val view: View? = this.bannerView
        // The view becomes visible only if transitionTo(1) returns true; otherwise show() returns
        // false.
        return if (view != null && transitionTo(1)) {
            view.visibility = View.VISIBLE
            true
        } else false
    }

    override fun destroy() {
        val bannerView = this.bannerView
        if (bannerView != null) {
            // The listener is cleared first so that no click reaches the presenter while the view
            // is torn down.
            bannerView.setEventListener(null)
            bannerView.visibility = View.GONE
            bannerView.removeFromParent()
            bannerView.destroy()
        }
        // With the field null, a later show() returns false and a second destroy skips the view.
        this.bannerView = null
        super.destroy()
    }
}
