/*
 * Wraps a filled Inneractive ad spot as an interstitial. The spot's selected unit controller is
 * kept only if it is a fullscreen controller. Its event listener maps impression, click, dismiss
 * and display-error events to base class transitions 3, 5, 6 and 4. show needs the base show to
 * accept first, then shows through the controller only if it reports available. destroy detaches
 * the listener and destroys the controller before the base destroy.
 */
package ads.miterix.interstitial

import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerAdapter
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import impression.ImpressionData
import app.interstitial.InterstitialViewCallbacks

class MiterixInterstitialAd(adSpot: InneractiveAdSpot, impressionData: ImpressionData, logger: InterstitialViewCallbacks) : InterstitialImpl(impressionData, logger) {

    private var fullscreenController: InneractiveFullscreenUnitController?

    init {
        val unitController = adSpot.selectedUnitController
        fullscreenController = if (unitController is InneractiveFullscreenUnitController) unitController else null
    }

    private val eventsListener: InneractiveFullscreenAdEventsListener =
        object : InneractiveFullscreenAdEventsListenerAdapter() {
            override fun onAdImpression(adSpot: InneractiveAdSpot) {
                transitionTo(3)
            }

            override fun onAdClicked(adSpot: InneractiveAdSpot) {
                transitionTo(5)
            }

            override fun onAdDismissed(adSpot: InneractiveAdSpot) {
                transitionTo(6)
            }

            override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot, adDisplayError: InneractiveUnitController.AdDisplayError) {
                transitionTo(4)
            }
        }

    /**
     * This init must follow the eventsListener declaration, since Kotlin runs initializers and
     * init blocks in declaration order.
     */
    init {
        fullscreenController?.eventsListener = eventsListener
    }

    override fun show(placement: String, activity: Activity): Boolean {
        if (super.show(placement, activity).not()) return false

        // A null controller, or one that is not available, returns false even though the base show
        // has already succeeded.
        return fullscreenController?.run {
            if (isAvailable) {
                show(activity)
                return@run true
            }
            false
        } ?: return false
    }

    override fun destroy() {
        fullscreenController?.eventsListener = null
        fullscreenController?.destroy()
        fullscreenController = null
        super.destroy()
    }
}
