/*
 * Loads Unity interstitials for a bid. The requested price is mapped to a price bucket, and that
 * bucket's placement is loaded through the Unity SDK. A successful load is wrapped as a
 * UnityInterstitial with impression reporting, inside a BidResult priced at the bucket floor.
 */
package app.unity

import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import ads.interstitial.InterstitialAdBase
import ads.interstitial.InterstitialDalvaVelParams
import app.ads.interstitial.InterstitialAd2
import app.adapter.BidResult
import app.interstitial.InterstitialViewReporter
import solrorel.DalvaVelModule
import io.reactivex.Single
import briratec.EltaNexDependencies
import impression.ImpressionInfo

internal class UnityAdLoader(di: EltaNexDependencies) :
    InterstitialAdBase<UnityAdConfig>(di.eltaNexProvider, di.calendar) {

    private val impressionConfig = di.loggerDi

    override fun loadAd(
        finalPrice: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<InterstitialAd2>> {
        // When no bucket matches the price, an immediate failure result is returned without
        // contacting the SDK.
        val (priceFloor, unityPl) = provider.findBucketForPrice(finalPrice) ?: return Single.just(
            BidResult.Failure(
                adNetwork,
                "Unable to serve ad due to missing adUnit."
            )
        )

        DalvaVelModule.logInfo("[UnityInterstitial] process request with priceFloor $priceFloor & placement: $unityPl")

        // Cold Single: each subscription starts a new UnityAds.load call. Both callbacks emit
        // through onSuccess, so load failures arrive as Failure values and the Single never
        // terminates with an error here.
        return Single.create { emitter ->

            UnityAds.load(unityPl, object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String?) {
                    // Revenue is the bucket floor, not finalPrice. loadTimestamp is taken when the
                    // load callback fires, while requestTimestamp comes from the caller.
                    val impressionData = ImpressionInfo(
                        adType = adType,
                        impressionId = params.impressionId,
                        revenue = priceFloor,
                        requestTimestamp = requestedTimestamp,
                        loadTimestamp = calendar.now(),
                        network = AdNetwork.UNITY_DALVAVEL,
                        adUnitId = unityPl
                    )
                    // The ad is shown with the placement id that Unity reports back, or an empty
                    // string when that id is null.
                    emitter.onSuccess(
                        BidResult.Success(
                            adNetwork = provider.adNetwork,
                            price = priceFloor,
                            priority = priority,
                            ad = UnityInterstitial(
                                impressionData = impressionData,
                                logger = InterstitialViewReporter(
                                    data = impressionData,
                                    di = impressionConfig
                                ),
                                unityPlacementId = placementId ?: ""
                            )
                        )
                    )
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {
                    // The error enum name becomes the failure reason, or an empty string when
                    // Unity passes no error; the message text is dropped.
                    emitter.onSuccess(BidResult.Failure(adNetwork, error?.name ?: ""))
                }
            })
        }
    }
}
