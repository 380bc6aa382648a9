/*
 * Loads Unity rewarded ads for a bid price. loadAd maps the price to a price-floor bucket and its
 * placement, and it fails at once when there is no bucket. Otherwise it returns a Single whose
 * subscription starts the Unity load. The load listener then emits a success that holds a
 * UnityRewardedImpl, or a failure. Both outcomes arrive through onSuccess, so subscribers see load
 * failures as values rather than errors.
 */
package app.unity2

import app.adapter.BidResult
import app.rewarded.RewardedAdApi
import app.rewarded2.RewardedPlacementTracker
import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import calmenix.EltaNexDiWrapper
import solrorel.DalvaVelModule
import rewarded3.RewardedDalvaVelParams
import rewarded3.RewardedProviderBase
import io.reactivex.Single
import io.reactivex.SingleEmitter
import impression.ImpressionInfo

/**
 * Unity Ads rewarded provider implementation
 */
internal class UnityRewardedProvider(
    di: EltaNexDiWrapper
) : RewardedProviderBase<UnityRewardedConfig>(di.eltaNexProvider, di.calendar) {

    private val sessionTracker = di.sessionTracker
    private val appDependencies = di.loggerDi

    /**
     * Loads ad from Unity
     */
    override fun loadAd(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<RewardedAdApi>> {
        // A null bucket means none was found for finalPrice.
        val priceBucket = provider.findBucketForPrice(finalPrice)
        if (priceBucket == null) {
            return Single.just(BidResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit."))
        }

        // The first component is the floor reported in the impression and the bid, and the second
        // is the Unity placement to load.
        val priceFloor: Double = priceBucket.component1().toDouble()
        val placement: String = priceBucket.component2()
        DalvaVelModule.logConfig("[UnityRewarded] process request with priceFloor $priceFloor & placement: $placement")

        // The Unity load is only started from within the lambda passed to Single.k.
        return Single.create { emitter ->
            loadUnityAd(placement, params, priceFloor, requestedTimestamp, emitter)
        }
    }

    /**
     * Each subscription to the returned Single runs this again, so each subscription starts its
     * own Unity load.
     */
    private fun loadUnityAd(
        placement: String,
        params: RewardedDalvaVelParams,
        priceFloor: Double,
        requestedTimestamp: Long,
        emitter: SingleEmitter<BidResult<RewardedAdApi>>
    ) {
        UnityAds.load(placement, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(s: String?) {
                val impressionInfo = ImpressionInfo(
                    adType,
                    params.impressionId,
                    priceFloor,
                    requestedTimestamp,
                    calendar.now(),
                    AdNetwork.UNITY_DALVAVEL,
                    placement
                )
                val placementEvents = RewardedPlacementTracker(impressionInfo, appDependencies)
                // The id that Unity passes back, or an empty string when it is null, becomes the
                // placement id that the ad is later shown with.
                val rewarded = UnityRewardedImpl(
                    impressionInfo,
                    placementEvents,
                    sessionTracker,
                    s ?: ""
                )
                emitter.onSuccess(
                    BidResult.Success(
                        provider.adNetwork,
                        priceFloor,
                        priority,
                        rewarded
                    )
                )
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                // Unity errors become a Failure that carries the error name, which is empty when
                // Unity gives no error.
                emitter.onSuccess(
                    BidResult.Failure(adNetwork, error?.name ?: "")
                )
            }
        })
    }
}
