/*
 * Bids for a Miterix interstitial at a given price. loadAd looks up a price floor and spot id, and
 * prepares the request, a fullscreen unit controller and an ad spot holding it. It then returns a
 * Single that requests the ad when subscribed. The request listener emits a Success carrying a
 * MiterixInterstitialAd for a filled spot and a Failure for a failed request, both through
 * onSuccess. A shared AtomicBoolean lets cancellation destroy the spot only while no ad has been
 * handed out.
 */
package ads.miterix.interstitial

import app.adapter.BidResult
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import impression.ImpressionInfo
import ixribex.MiterixProviderDelegate
import app.ads.interstitial.InterstitialAd2
import app.interstitial.InterstitialViewReporter
import ads.interstitial.InterstitialAdBase
import ads.interstitial.InterstitialDalvaVelParams
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean
import solrorel.DalvaVelModule

internal class MiterixInterstitialProvider(di: MiterixProviderDelegate) :
    InterstitialAdBase<MiterixInterstitialConfig>(di.ixriBexProvider, di.calendar) {

    private val settings = di.loggerDi

    override fun loadAd(finalPrice: Double, params: InterstitialDalvaVelParams, requestedTimestamp: Long): Single<BidResult<InterstitialAd2>> {
        // Without a match the result is an immediate Failure. Otherwise the floor found, not
        // finalPrice, is reported as revenue and bid price.
        val (priceFloor, spotId) = provider.findCeilingPrice(finalPrice)
            ?: return Single.just(BidResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit."))
        DalvaVelModule.log("[MiterixInterstitial] process request with priceFloor $priceFloor & spotId: $spotId")

        val adRequest = InneractiveAdRequest(spotId)
        val unitController = InneractiveFullscreenUnitController()
        // The spot is created once per loadAd call, outside the Single, so every subscription to
        // the returned Single uses this same spot.
        val spot = InneractiveAdSpotManager.get().createSpot().apply { addUnitController(unitController) }

        return Single.create { emitter: SingleEmitter<BidResult<InterstitialAd2>> ->
            val dispose = AtomicBoolean(true)
            val requestListener: InneractiveAdSpot.RequestListener = object : InneractiveAdSpot.RequestListener {
                override fun onMiterixSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                    val impressionInfo = ImpressionInfo(
                        adType = adType,
                        impressionId = params.impressionId,
                        revenue = priceFloor,
                        requestTimestamp = requestedTimestamp,
                        loadTimestamp = calendar.now(),
                        network = provider.adNetwork,
                        adUnitId = spotId
                    )
                    val interstitialReport = InterstitialViewReporter(impressionInfo, settings)
                    // Clearing the flag before emitting hands the spot to the
                    // MiterixInterstitialAd, so a cancel after success no longer destroys it;
                    // after a failure the flag stays true.
                    dispose.set(false)
                    emitter.onSuccess(BidResult.Success(provider.adNetwork, priceFloor, priority, MiterixInterstitialAd(adSpot, impressionInfo, interstitialReport)))
                }

                override fun onMiterixFailedAdRequest(adSpot: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
                    emitter.onSuccess(BidResult.Failure(adNetwork, errorCode.toString()))
                }
            }
            // The cancel hook and the listener are both set before requestAd starts the request.
            emitter.setCancellable { spot.destroyIfDisposed(dispose) }
            spot.setRequestListener(requestListener)
            spot.requestAd(adRequest)
        }
    }

    companion object {
        private fun InneractiveAdSpot.destroyIfDisposed(dispose: AtomicBoolean) {
            if (dispose.get()) {
                destroy()
            }
        }
    }
}
