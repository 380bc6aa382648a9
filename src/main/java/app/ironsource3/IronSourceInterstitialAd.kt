/*
 * Interstitial ad backed by one demand-only instance. show installs a show-stage listener that
 * maps the SDK's opened, clicked, failed and closed callbacks onto InterstitialImpl's transitionTo
 * states. It then displays the ad only if the base class permits it and the SDK reports the
 * instance ready.
 */
package app.ironsource3

import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.ironsource.mediationsdk.IronSource
import app.interstitial.InterstitialViewCallbacks
import impression.ImpressionData

internal class IronSourceInterstitialAd(
    impressionData: ImpressionData,
    logger: InterstitialViewCallbacks,
    private val instanceId: String
) : InterstitialImpl(impressionData, logger) {

    override fun show(placement: String, activity: Activity): Boolean {
        registerListener()

        // super.show runs first; if it returns false, the readiness check and display are skipped,
        // though the listener has already been set.
        return if (super.show(placement, activity) && IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
            IronSource.showISDemandOnlyInterstitial(instanceId)
            true
        } else {
            false
        }
    }

    private fun registerListener() {
        IronSource.setISDemandOnlyInterstitialListener(object :
            InstanceShowListener(instanceId) {
            override fun onOpened() {
                transitionTo(3)
            }

            override fun onClicked() {
                transitionTo(5)
            }

            override fun onShowFailed() {
                transitionTo(4)
            }

            override fun onClosed() {
                transitionTo(6)
            }
        })
    }
}
