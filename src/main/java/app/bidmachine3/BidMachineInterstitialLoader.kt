/*
 * Runs one BidMachine interstitial request for each subscription and turns its outcome into a
 * BidResult. loadAd wraps startLoading in a Single, and startLoading builds the SDK ad with a
 * listener, registers a cancel hook, then starts the load with a price floor. A load success
 * becomes BidResult.Success carrying a BidMachineInterstitial. A load failure is emitted as a
 * Failure value through onSuccess, so the Single never signals an error for a failed load.
 */
package app.bidmachine3

import com.lorrafen.ads.AdNetwork
import app.ads.interstitial.InterstitialAd2
import app.ads.dalvavel.DalvaVelProviderDi
import app.adapter.BidResult
import ads.interstitial.InterstitialAdBase
import ads.interstitial.InterstitialDalvaVelParams
import ads.tracking.divideByThousand
import ads.tracking.multiplyByThousand
import impression.ImpressionInfo
import app.interstitial.InterstitialViewReporter
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.interstitial.SimpleInterstitialListener
import io.bidmachine.utils.BMError
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean
import solrorel.DalvaVelModule

internal class BidMachineInterstitialLoader(
    di: DalvaVelProviderDi
) : InterstitialAdBase<BidMachineNetworkAdapter>(
    di.dalvaVelProvider,
    di.calendar
) {

    private val tracker = di.loggerDi

    override fun loadAd(
        finalPrice: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<InterstitialAd2>> {
        DalvaVelModule.log("[BidMachineInter] process request with priceFloor $finalPrice")
        // Single.create is lazy, so no SDK request starts until subscription, and each new
        // subscription starts a separate load.
        return Single.create<BidResult<InterstitialAd2>> { emitter ->
            BidMachineInterstitialLoader.startLoading(
                params,
                finalPrice,
                this,
                requestedTimestamp,
                emitter
            )
        }
    }

    private companion object {

        fun startLoading(
            params: InterstitialDalvaVelParams,
            finalPrice: Double,
            loader: BidMachineInterstitialLoader,
            requestedTimestamp: Long,
            emitter: SingleEmitter<BidResult<InterstitialAd2>>
        ) {
            // Stays true until an ad has been handed out; only onAdLoaded clears it, just before
            // emitting. A load failure leaves it set, so a later cancel still detaches the
            // listener.
            val dispose = AtomicBoolean(true)
            val interstitial = InterstitialAd(params.activity).apply {
                setListener(object : SimpleInterstitialListener() {

                    override fun onAdLoaded(ad: InterstitialAd) {
                        // Revenue is the auction price scaled with divideByThousand, the
                        // counterpart of the multiplyByThousand used for the floor below. When
                        // there is no auction result or no price, it falls back to finalPrice.
                        val price = ad.auctionResult?.price?.divideByThousand() ?: finalPrice
                        val impressionInfo = ImpressionInfo(
                            adType = loader.adType,
                            impressionId = params.impressionId,
                            revenue = price,
                            requestTimestamp = requestedTimestamp,
                            loadTimestamp = loader.calendar.now(),

                            network = AdNetwork.BIDMACHINE_DALVAVEL,
                            adUnitId = loader.provider.sellerId,
                            creativeId = ad.auctionResult?.creativeId
                        )
                        val logger = InterstitialViewReporter(impressionInfo, loader.tracker)
                        // Building BidMachineInterstitial sets that wrapper's own listener on this
                        // same SDK ad, which replaces this loader listener before the result is
                        // emitted.
                        val success = BidResult.Success(
                            loader.provider.adNetwork,
                            price,
                            loader.priority,
                            BidMachineInterstitial(
                                impressionData = impressionInfo,
                                logger = logger,
                                interstitial = this@apply
                            )
                        )
                        dispose.set(false)
                        emitter.onSuccess(success)
                    }

                    override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
                        val result = BidResult.Failure(
                            adNetwork = loader.adNetwork,
                            error = error.message
                        )
                        // Failures go through onSuccess as data, so an auction can tell a network
                        // that had no fill apart from a stream error.
                        emitter.onSuccess(result)
                    }
                })

            }

            // detach the listener on cancel unless an ad was already delivered
            emitter.setCancellable {
                if (dispose.get()) {
                    interstitial.setListener(null)
                }
            }

            // The floor sent to the SDK is finalPrice scaled with multiplyByThousand, so it is in
            // the same units that the loaded auction price is scaled back from.
            val priceFloor = finalPrice.multiplyByThousand()
            interstitial.load(
                InterstitialRequest.Builder()
                    .setPriceFloorParams(PriceFloorParams().addPriceFloor(priceFloor))
                    .build()
            )
        }
    }
}
