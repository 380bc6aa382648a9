/*
 * Turns a winning bid price into an AdMob interstitial load, wrapped in an RxJava Single. The
 * provider picks an ad unit for the price, and InterstitialAd.load is then called through an
 * AdLoadCallbackProxy. On success, an ImpressionInfo and a reporter are built and emitted as
 * BidResult.Success holding an AdMobInterstitial. Load failures are also emitted through onSuccess
 * as BidResult.Failure, so the Single does not error from SDK callbacks.
 */
package app.admob2

import app.adapter.BidResult
import app.admob3.RalneLiaDi as DalvaVelDi
import app.ads.interstitial.InterstitialAd2
import impression.ImpressionInfo
import app.interstitial.InterstitialViewReporter
import ads.interstitial.InterstitialAdBase
import ads.interstitial.InterstitialDalvaVelParams
import solrorel.DalvaVelModule
import io.reactivex.Single
import io.reactivex.SingleEmitter
import ad.consent.ConsentExtras
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class AdMobInterstitialLoader(
    di: DalvaVelDi,
) : InterstitialAdBase<AdMobInterstitialConfig>(di.ralneLiaProvider, di.calendar) {

    private val priceStore = di.loggerDi

    override fun loadAd(
        finalPrice: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long,
    ): Single<BidResult<InterstitialAd2>> {
        // With no ad unit, an already-completed Failure is returned and no SDK request is made.
        val adUnit = provider.findAdUnitForPrice(finalPrice)
        if (adUnit == null) {
            return Single.just(
                BidResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit.")
            )
        }

        // The floor is only logged; the request uses the unit id.
        val (priceFloor, adUnitId) = adUnit
        DalvaVelModule.info("[AdMobInter] process request with priceFloor $priceFloor & adUnit: $adUnitId")

        return Single.create { emitter: SingleEmitter<BidResult<InterstitialAd2>> ->
            val rawListener = object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Revenue is the bid price, not the floor; the load timestamp is read when the
                    // callback fires, and the creative id comes from the response id.
                    val impressionData = ImpressionInfo(
                        adType = adType,
                        impressionId = params.impressionId,
                        revenue = finalPrice,
                        requestTimestamp = requestedTimestamp,
                        loadTimestamp = calendar.now(),
                        network = AdNetwork.ADMOB_DALVAVEL,
                        adUnitId = adUnitId,
                        creativeId = interstitialAd.responseInfo.responseId
                    )
                    val logger = InterstitialViewReporter(impressionData, priceStore)
                    emitter.onSuccess(
                        BidResult.Success(
                            adNetwork,
                            finalPrice,
                            priority,
                            AdMobInterstitial(
                                impressionData,
                                logger,
                                interstitialAd,
                            ),
                        )
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failure is emitted as a value, so subscribers see a Failure result rather
                    // than an error signal.
                    emitter.onSuccess(
                        BidResult.Failure(adNetwork, loadAdError.toString())
                    )
                }
            }

            // The listener is reached only through the proxy, so disposal can cut it off without
            // touching the SDK request.
            val wrapper = AdLoadCallbackProxy(rawListener)
            // On dispose, the delegate is cleared so a late SDK callback never reaches a finished
            // emitter; nothing here cancels the pending load itself.
            emitter.setCancellable {
                wrapper.setDelegate(null)
            }

            InterstitialAd.load(
                params.activity,
                adUnitId,
                ConsentExtras.applyExtras(AdRequest.Builder()).build(),
                wrapper
            )
        }
    }
}
