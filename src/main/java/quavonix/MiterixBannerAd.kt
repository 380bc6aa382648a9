/*
 * Shows a loaded Miterix banner. show moves the presenter into the shown state, makes the host
 * visible, attaches a listener that logs clicks and impressions and records a click as a state
 * change, then binds the ad view. destroy tears down the presenter, the spot and the host view in
 * turn.
 */
package quavonix

import android.view.View
import android.widget.FrameLayout
import app.banner.AbstractBannerPresenter
import app.banner.logger.BannerLogger
import impression.ImpressionData
import utils.removeFromParent
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerAdapter
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import solrorel.DalvaVelModule

/**
 * Banner presenter that binds an Miterix ad spot into its host FrameLayout when shown.
 */
class MiterixBannerAd(
    override val bannerView: FrameLayout,
    private val adSpot: InneractiveAdSpot,
    impressionData: ImpressionData,
    logger: BannerLogger
) : AbstractBannerPresenter(impressionData, logger) {

    override fun show(): Boolean {
        // move to the shown state
        return if (transitionTo(1)) {
            bannerView.visibility = View.VISIBLE
            // The cast expects an ad-view controller, which the bidder adds to the spot before
            // requesting.
            val unitController = adSpot.selectedUnitController as InneractiveAdViewUnitController
            unitController.setEventsListener(object : InneractiveAdViewEventsListenerAdapter() {
                override fun onAdClicked(adSpot: InneractiveAdSpot) {
                    DalvaVelModule.info("[MiterixBanner] onAdClicked")
                    // move to the clicked state
                    transitionTo(2)
                }

                override fun onAdImpression(adSpot: InneractiveAdSpot) {
                    DalvaVelModule.info("[MiterixBanner] onAdImpression")
                }
            })
            unitController.bindView(bannerView)
            true
        } else {
            false
        }
    }

    override fun destroy() {
        super.destroy()
        // The spot is released here because the bidder keeps it alive once an ad has loaded.
        adSpot.destroy()
        bannerView.removeFromParent()
    }
}
