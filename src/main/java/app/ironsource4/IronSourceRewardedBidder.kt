/*
 * Turns a post-bid price into an IronSource demand-only rewarded load and wraps the outcome in a
 * BidResult. loadAd looks up the price bucket for the final price and takes its price and instance
 * id. It then registers a load listener for that instance and starts the load. The listener
 * completes the Single with a Failure that carries the error code, or with a Success that holds an
 * IronSourceRewardedAd built from an ImpressionInfo priced at the bucket price.
 */
package app.ironsource4

import app.adapter.BidResult
import app.dependencies.AppDependencies
import impression.ImpressionInfo
import app.ironsource5.SolleFenDi
import app.rewarded.RewardedAdApi
import app.rewarded2.RewardedPlacementTracker
import com.lorrafen.ads.AdNetwork
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean
import solrorel.DalvaVelModule
import rewarded3.RewardedDalvaVelParams
import rewarded3.RewardedProviderBase
import session.SessionManager

/**
 * Rewarded post-bid provider backed by IronSource demand-only instances.
 */
internal class IronSourceRewardedBidder(
    di: SolleFenDi
) : RewardedProviderBase<IronSourceAdUnit>(
    di.solleFenProvider,
    di.calendar
) {

    private val sessionTracker: SessionManager =
        di.sessionTracker
    private val adUnitProvider: AppDependencies = di.loggerDi

    override fun loadAd(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<RewardedAdApi>> {
        val priceBucket = provider.findPriceBucket(finalPrice)

        // No bucket for finalPrice means there is no instance to load, so the Single fails at once
        // without calling IronSource.
        if (priceBucket == null) {
            return Single.just(BidResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit."))
        }

        val (price, instanceId) = priceBucket

        DalvaVelModule.logDebug("[IronSourceRewarded] process request with priceFloor $price & instanceId: $instanceId")

        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)

            // Clears the IronSource listener unless onLoadReady has claimed it. The flag starts
            // true, so a load error, or disposal before any result, removes the listener.
            fun disposeListener() {
                if (dispose.get()) {
                    IronSource.setISDemandOnlyRewardedVideoListener(null)
                }
            }

            // Installed before loadISDemandOnlyRewardedVideo so that the load callbacks for this
            // instance reach this emitter.
            IronSource.setISDemandOnlyRewardedVideoListener(object :
                InstanceLoadListener(instanceId) {
                override fun onLoadError(error: IronSourceError) {
                    emitter.onSuccess(BidResult.Failure(adNetwork, "${error.errorCode}"))
                }

                override fun onLoadReady() {

                    val impressionInfo = ImpressionInfo(
                        adType = adType,
                        impressionId = params.impressionId,
                        revenue = price,
                        requestTimestamp = requestedTimestamp,
                        loadTimestamp = calendar.now(),
                        network = AdNetwork.IRONSOURCE_DALVAVEL,
                        adUnitId = instanceId
                    )
                    val placementLogger = RewardedPlacementTracker(impressionInfo, adUnitProvider)

                    val result = BidResult.Success(
                        adNetwork = provider.adNetwork,
                        price = price,
                        priority = priority,
                        ad = IronSourceRewardedAd(
                            impressionData = impressionInfo,
                            logger = placementLogger,
                            sessionTracker = sessionTracker,
                            instanceId = instanceId
                        )
                    )
                    // Set before onSuccess because a Single.create emitter runs its cancellable
                    // once it terminates. If the flag were still true, the listener would be
                    // cleared even on success.
                    dispose.set(false)
                    emitter.onSuccess(result)
                }
            })

            emitter.setCancellable { disposeListener() }

            IronSource.loadISDemandOnlyRewardedVideo(params.activity, instanceId)
        }
    }
}
