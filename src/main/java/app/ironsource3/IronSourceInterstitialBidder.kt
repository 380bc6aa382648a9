/*
 * Bids for interstitials through demand-only instances. loadAd maps the requested price to a price
 * bucket, a pair of floor price and instance id, and loadInterstitial then wraps the SDK load in a
 * Single. A load listener bound to that instance turns the ready callback into a Success carrying
 * an IronSourceInterstitialAd, and the failure callback into a Failure. The Single does nothing
 * until it is subscribed.
 */
package app.ironsource3

import com.lorrafen.ads.AdNetwork
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import app.adapter.BidResult
import ads.interstitial.InterstitialAdBase
import ads.interstitial.InterstitialDalvaVelParams
import app.ads.interstitial.InterstitialAd2
import app.bidding.BiddingDependencies
import sdk.AppDependencies
import app.interstitial.InterstitialViewReporter
import solrorel.DalvaVelModule
import io.reactivex.Single
import impression.ImpressionInfo
import java.util.concurrent.atomic.AtomicBoolean

internal class IronSourceInterstitialBidder(di: BiddingDependencies) :
    InterstitialAdBase<IronSourceProvider>(di.ironSourceBidProvider, di.calendar) {

    /**
     * Shared with every view reporter created for a loaded ad.
     */
    private val appDependencies: AppDependencies = di.loggerDi

    override fun loadAd(
        finalPrice: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<InterstitialAd2>> {
        // No bucket for this price means there is no instance to load, so the bid fails at once.
        val priceBucket = provider.findPriceBucket(finalPrice) ?: return Single.just(
            BidResult.Failure(
                adNetwork = adNetwork,
                error = "Unable to serve ad due to missing adUnit."
            )
        )

        // The bucket's floor, not finalPrice, becomes both the bid price and the reported revenue.
        val basePrice = priceBucket.first
        val instanceId = priceBucket.second
        DalvaVelModule.debug("[IronSourceInterstitial] process request with priceFloor $basePrice & instanceId: $instanceId")

        return loadInterstitial(
            params = params,
            instanceId = instanceId,
            price = basePrice,
            requestedTimestamp = requestedTimestamp
        )
    }

    private fun loadInterstitial(
        params: InterstitialDalvaVelParams,
        instanceId: String,
        price: Double,
        requestedTimestamp: Long
    ): Single<BidResult<InterstitialAd2>> {
        return Single.create<BidResult<InterstitialAd2>> { emitter ->
            // Cleared on dispose only while no ad has been loaded
            val disposeFlag = AtomicBoolean(true)
            // Set before the load call so that callbacks from that load are not missed.
            IronSource.setISDemandOnlyInterstitialListener(object : InstanceLoadListener(instanceId) {
                override fun onReady() {
                    val info = ImpressionInfo(
                        adType = adType,
                        impressionId = params.impressionId,
                        revenue = price,
                        requestTimestamp = requestedTimestamp,
                        loadTimestamp = calendar.now(),
                        network = AdNetwork.IRONSOURCE_DALVAVEL,
                        adUnitId = instanceId
                    )
                    val reporter = InterstitialViewReporter(info, appDependencies)
                    val result = BidResult.Success(
                        adNetwork = provider.adNetwork,
                        price = price,
                        priority = priority,
                        ad = IronSourceInterstitialAd(
                            impressionData = info,
                            logger = reporter,
                            instanceId = instanceId
                        )
                    )
                    // Cleared before emitting, so the cancellable, which runs as the emitter
                    // finishes, leaves this listener in place.
                    disposeFlag.set(false)
                    emitter.onSuccess(result)
                }

                override fun onLoadFailed(error: IronSourceError) {
                    // Emitted as a value rather than an error, so BaseBidder's Internal error
                    // fallback does not replace the SDK error code.
                    val result = BidResult.Failure(
                        adNetwork = adNetwork,
                        error = error.errorCode.toString()
                    )
                    emitter.onSuccess(result)
                }
            })

            // Runs on dispose and also after either emit. It clears the listener unless onReady
            // has run, for example after a load failure.
            emitter.setCancellable {
                clearListenerIfDisposed(disposeFlag)
            }

            // Started last, once the listener and cancellable are in place.
            IronSource.loadISDemandOnlyInterstitial(params.activity, instanceId)
        }
    }

    private fun clearListenerIfDisposed(disposeFlag: AtomicBoolean) {
        if (disposeFlag.get()) {
            IronSource.setISDemandOnlyInterstitialListener(null)
        }
    }
}
