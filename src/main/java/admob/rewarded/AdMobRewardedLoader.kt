/*
 * Turns a bid price into a load of a single AdMob rewarded ad and reports the result as a
 * BidResult inside a Single. The provider picks an ad unit and its floor for the price. A proxy
 * callback then receives the SDK outcome and emits either Success, which wraps an AdMobRewardedAd,
 * or Failure. Failures are emitted as values, so subscribers never see an error signal from the
 * SDK. Disposing the Single detaches the proxy so that late SDK callbacks are ignored.
 */
package admob.rewarded

import app.dependencies.AppDependencies
import app.dalvavel.DalvaVelDiWrapper
import app.adapter.BidResult
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import ad.consent.ConsentExtras
import impression.ImpressionInfo
import rewarded3.RewardedDalvaVelParams
import rewarded3.RewardedProviderBase
import solrorel.DalvaVelModule
import app.rewarded.RewardedAdApi
import app.rewarded2.RewardedPlacementTracker
import session.SessionManager
import io.reactivex.Single

class AdMobRewardedLoader(
    di: DalvaVelDiWrapper,
) : RewardedProviderBase<AdMobBiddingProvider>(
    di.ralneLiaProvider,
    di.calendar
) {

    private val sessionTracker: SessionManager = di.sessionTracker
    private val analytics: AppDependencies = di.loggerDi

    override fun loadAd(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<RewardedAdApi>> {
        // A null lookup returns a finished Failure at once and never contacts the SDK.
        val (adUnitPriceFloor, adUnitId) = provider.findAdUnitForPrice(finalPrice) ?: return Single.just(
            BidResult.Failure(
                adNetwork = adNetwork,
                error = "Unable to serve ad due to missing adUnit."
            )
        )

        DalvaVelModule.instance.logInfo(
            "[AdMobRewarded] process request with priceFloor $adUnitPriceFloor & adUnit: $adUnitId"
        )

        // The load starts only when the Single is subscribed, and every new subscription starts
        // another SDK load.
        return Single.create { emitter ->
            val proxyListener = RewardedLoadCallbackProxy(
                callback = object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        // Both the recorded revenue and the bid price come from the matched unit's
                        // floor, not from finalPrice. They differ whenever the provider maps a
                        // price to a unit whose floor is lower.
                        val impressionData = ImpressionInfo(
                            adType = adType,
                            impressionId = params.impressionId,
                            revenue = adUnitPriceFloor,
                            requestTimestamp = requestedTimestamp,
                            loadTimestamp = calendar.now(),
                            network = AdNetwork.ADMOB_DALVAVEL,
                            adUnitId = adUnitId,
                            creativeId = rewardedAd.responseInfo.responseId
                        )
                        // The tracker and the wrapped ad share the same impression data, so their
                        // analytics and state events describe the same impression.
                        val analyticsLogger = RewardedPlacementTracker(impressionData, analytics)
                        emitter.onSuccess(
                            BidResult.Success(
                                adNetwork = provider.adNetwork,
                                price = adUnitPriceFloor,
                                priority = priority,
                                ad = AdMobRewardedAd(
                                    impressionData, analyticsLogger, rewardedAd, sessionTracker
                                )
                            )
                        )
                    }

                    // Load errors are passed on as a Failure value, with the SDK error text as the
                    // message.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        emitter.onSuccess(
                            BidResult.Failure(
                                adNetwork = adNetwork,
                                error = loadAdError.toString()
                            )
                        )
                    }
                })
            // Cancelling only disconnects the proxy. The SDK load itself keeps running, and its
            // result is dropped.
            emitter.setCancellable {
                proxyListener.setCallback(null)
            }
            // Consent extras are added to the request builder before it is built, so every load
            // carries them.
            RewardedAd.load(
                params.activity,
                adUnitId,
                ConsentExtras.applyExtras(AdRequest.Builder()).build(),
                proxyListener
            )
        }
    }
}
