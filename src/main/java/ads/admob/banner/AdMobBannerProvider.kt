/*
 * Bids for an AdMob banner at a given price. loadAd looks up a price floor and ad unit, builds an
 * AdView sized for the registered banner container and adds it there. It then returns a Single
 * that starts the load when subscribed. The load listener emits a Success carrying an
 * AdMobBannerAd when the ad loads, and a Failure when it does not, both through onSuccess. A
 * shared AtomicBoolean lets cancellation destroy the view only while no ad has been handed out.
 */
package ads.admob.banner

import ralnelia.AdMobProviderDelegate
import app.banner.BannerPosition
import app.banner.BannerPresenter
import app.banner.logger.BannerLoggerImpl
import app.brirovik.BriroVikParams
import app.brirovik.BaseBriroVikAdapter
import app.adapter.BidResult
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import ad.consent.ConsentExtras
import impression.ImpressionInfo
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean
import solrorel.DalvaVelModule
import app.android.isTablet
import utils.removeFromParent
import utils.setHidden

internal class AdMobBannerProvider(di: AdMobProviderDelegate) :
    BaseBriroVikAdapter<AdMobBannerConfig>(di.ralneLiaProvider, di.calendar) {

    private val bannerSettings = di.loggerDi
    private val sizeProvider = di.bannerHeightController

    override fun loadAd(
        finalPrice: Double,
        params: BriroVikParams,
        requestedTimestamp: Long
    ): Single<BidResult<BannerPresenter>> {
        // A missing lookup ends the request at once with a Failure. Otherwise the pair holds the
        // floor and the ad unit id. The floor, not finalPrice, is passed on and reported as
        // revenue and bid price.
        val (priceFloor, adUnit) = provider.findAdUnitForPrice(finalPrice)
            ?: return Single.just(BidResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit."))
        DalvaVelModule.log("[AdMobBanner] process request with priceFloor $priceFloor & adUnit: $adUnit")

        val container = bannerContainer
        val bannerPosition = container?.position

        // Both the container and its position must be present; otherwise no view is created and
        // the result is a Failure.
        if (container != null && bannerPosition != null) {
            val adView = AdView(container.context)
            // Adaptive mode uses full width with a height from sizeProvider for this network;
            // otherwise tablets get LEADERBOARD and other devices BANNER.
            val adSize = if (sizeProvider.isAdaptive) AdSize(AdSize.FULL_WIDTH, sizeProvider.getBannerHeightDp(adNetwork)) else {
                if (adView.context.isTablet()) AdSize.LEADERBOARD else AdSize.BANNER
            }
            adView.adSize = adSize
            // The view joins the container here, before any subscription, so it is in the layout
            // even if the Single is never subscribed.
            container.addView(adView)
            adView.adUnitId = adUnit

            return Single.create { emitter: SingleEmitter<BidResult<BannerPresenter>> ->
                loadBannerAd(adView, this, params, priceFloor, requestedTimestamp, adUnit, bannerPosition, emitter)
            }
        } else return Single.just<BidResult<BannerPresenter>>(BidResult.Failure(adNetwork, "Not registered."))
    }

    companion object {
        private fun loadBannerAd(adView: AdView, provider: AdMobBannerProvider, params: BriroVikParams, finalPrice: Double, requestedTimestamp: Long, adUnit: String, bannerPosition: BannerPosition, emitter: SingleEmitter<BidResult<BannerPresenter>>) {
            // True means this request still owns the view. onAdLoaded sets it false when the view
            // passes to the AdMobBannerAd, so a cancel after that no longer destroys it.
            val dispose = AtomicBoolean(true)
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    val impressionInfo = ImpressionInfo(
                        adType = provider.adType,
                        impressionId = params.impressionId,
                        revenue = finalPrice,
                        requestTimestamp = requestedTimestamp,
                        loadTimestamp = provider.calendar.now(),
                        network = AdNetwork.ADMOB_DALVAVEL,
                        adUnitId = adUnit,
                        creativeId = adView.responseInfo?.responseId
                    )
                    val logger = BannerLoggerImpl(impressionInfo, bannerPosition, params.placement, provider.bannerSettings)
                    dispose.set(false)
                    emitter.onSuccess(BidResult.Success(provider.provider.adNetwork, finalPrice, provider.priority, AdMobBannerAd(adView, impressionInfo, logger)))
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failed load leaves the flag true, so disposing afterwards still destroys,
                    // hides and detaches the view.
                    emitter.onSuccess(BidResult.Failure(provider.adNetwork, loadAdError.toString()))
                }
            }
            emitter.setCancellable { adView.destroyIfDisposed(dispose) }
            // The request builder goes through ConsentExtras before build. The listener and cancel
            // hook are already set when loadAd starts the load.
            val adRequest = ConsentExtras.applyExtras(AdRequest.Builder()).build()
            adView.loadAd(adRequest)
        }

        private fun AdView.destroyIfDisposed(dispose: AtomicBoolean) {
            if (dispose.get()) {
                destroy()
                setHidden()
                removeFromParent()
            }
        }
    }
}
