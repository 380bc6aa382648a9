/*
 * Runs one BidMachine rewarded ad request at a given price floor and turns its callbacks into a
 * single bid result. loadAd builds the ad, attaches a listener and then starts the load. The
 * listener emits once: either a success wrapping a RewardedBidMachineAd with its impression data,
 * or a failure carrying the error message. The provider, calendar, adType and priority come from
 * the RewardedProviderBase superclass.
 */
package rewarded4

import ads.dalvavel.DalvaVelProviderDi
import ads.tracking.divideByThousand
import ads.tracking.multiplyByThousand
import app.adapter.BidResult
import app.rewarded.RewardedAdApi
import app.rewarded2.RewardedPlacementTracker
import com.lorrafen.ads.AdNetwork
import impression.ImpressionInfo
import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError
import solrorel.DalvaVelModule
import rewarded3.RewardedDalvaVelParams
import rewarded3.RewardedProviderBase
import io.reactivex.Single

internal class BidMachineRewardedLoader(
    di: DalvaVelProviderDi
) : RewardedProviderBase<BidMachineRewardedNetwork>(di.dalvaVelProvider, di.calendar) {

    /**
     * Passed into each loaded ad.
     */
    private val sessionTracker = di.sessionTracker
    /**
     * Used to build the per-impression placement tracker.
     */
    private val statsTracker = di.loggerDi

    override fun loadAd(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<RewardedAdApi>> {
        DalvaVelModule.logConfig("[BidMachineRewarded] process request with priceFloor $finalPrice")
        // A failed load is reported as a BidResult.Failure value through onSuccess, not as an
        // error on the Single.
        return Single.create { emitter ->
            val rewardedAd = RewardedAd(params.activity)
            val listener = object : SimpleRewardedListener() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // Uses the auction price scaled down by divideByThousand, or the requested
                    // floor when there is no auction result or price.
                    val actualPrice = ad.auctionResult?.price?.divideByThousand() ?: finalPrice
                    val impressionData = ImpressionInfo(
                        adType,
                        params.impressionId,
                        actualPrice,
                        requestedTimestamp,
                        calendar.now(),
                        AdNetwork.BIDMACHINE_DALVAVEL,
                        provider.sellerId,
                        ad.auctionResult?.creativeId,
                    )

                    val rewardedIntLogger = RewardedPlacementTracker(impressionData, statsTracker)
                    emitter.onSuccess(
                        BidResult.Success(
                            provider.adNetwork,
                            actualPrice,
                            priority,
                            RewardedBidMachineAd(impressionData, rewardedIntLogger, rewardedAd, sessionTracker)
                        )
                    )
                }

                override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
                    emitter.onSuccess(BidResult.Failure(adNetwork, error.message))
                }
            }
            rewardedAd.setListener(listener)
            // The floor is scaled with multiplyByThousand, the reverse of the divideByThousand
            // applied to the returned price.
            rewardedAd.load(
                RewardedRequest.Builder()
                    .setPriceFloorParams(
                        PriceFloorParams()
                            .addPriceFloor(finalPrice.multiplyByThousand())
                    )
                    .build()
            )
        }
    }
}
