/*
 * Loads a Smaato banner for a bid price and wraps it in a BidResult. loadAd picks the price
 * bucket, requires a registered container with a position, and adds a fresh BannerView to that
 * container. It then returns a Single that starts the load when subscribed. loadBanner's listener
 * turns a loaded ad into a SmaatoBannerAd with impression logging, or turns a load error into a
 * failure result. A shared flag decides whether disposal tears the view down.
 */
package app.smaato3

import android.content.Context
import app.banner.BannerContainer
import app.banner.BannerPosition
import app.banner.BannerPresenter
import app.banner.logger.BannerLoggerImpl
import app.adapter.BidResult
import com.lorrafen.ads.AdNetwork
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView
import impression.ImpressionInfo
import java.util.concurrent.atomic.AtomicBoolean
import app.core.di.CoreComponents
import app.brirovik.BriroVikParams
import app.brirovik.BaseBriroVikAdapter
import solrorel.DalvaVelModule
import ads.brivitra.DalvaVelProviderDi
import io.reactivex.Single
import io.reactivex.SingleEmitter
import app.android.isTablet
import utils.removeFromParent

internal class SmaatoBannerLoader(di: DalvaVelProviderDi) : BaseBriroVikAdapter<SmaatoAdapter>(di.dalvaVelProvider, di.calendar) {

    /**
     * Kept so that loadBanner can pass it to each BannerLoggerImpl.
     */
    private val loggerDi: CoreComponents = di.loggerDi

    override fun loadAd(finalPrice: Double, params: BriroVikParams, requestedTimestamp: Long): Single<BidResult<BannerPresenter>> {
        // The bucket is read as a floor price and an ad space id pair. Null means no ad unit fits
        // the price, and that case is answered with a Failure value rather than an Rx error.
        val bucket = provider.findBucket(finalPrice)
        if (bucket == null) {
            return Single.just(BidResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit."))
        }
        val priceFloor: Double = bucket.first
        val adSpaceId: String = bucket.second
        DalvaVelModule.log("[SmaatoBanner] process request with priceFloor $priceFloor & adSpaceId: $adSpaceId")

        val bannerContainer: BannerContainer? = this.bannerContainer
        val bannerPosition: BannerPosition? = bannerContainer?.position
        // Both values are required: the view is built in the container's context, and the position
        // feeds the banner logger.
        if (bannerContainer == null || bannerPosition == null) {
            return Single.just(BidResult.Failure(adNetwork, "Not registered."))
        }

        val bannerView = BannerView(bannerContainer.context)
        bannerContainer.addView(bannerView)

        // Nothing loads until subscription. The bucket floor, not the requested finalPrice, is
        // passed as loadBanner's finalPrice, so the impression and the bid result both report the
        // floor.
        return Single.create { emitter: SingleEmitter<BidResult<BannerPresenter>> ->
            loadBanner(bannerView, adSpaceId, this, params, priceFloor, requestedTimestamp, bannerPosition, emitter)
        }
    }

    companion object {
        /**
         * Has no loader receiver, so the loader is passed in for adType, calendar, adNetwork,
         * priority and loggerDi.
         */
        @JvmStatic
        private fun loadBanner(bannerView: BannerView,
                               adSpaceId: String,
                               loader: SmaatoBannerLoader,
                               params: BriroVikParams,
                               finalPrice: Double,
                               requestedTimestamp: Long,
                               position: BannerPosition,
                               emitter: SingleEmitter<BidResult<BannerPresenter>>
        ) {
            // Stays true until a load succeeds. After success the view belongs to the
            // SmaatoBannerAd, so disposal must leave it alone.
            val dispose = AtomicBoolean(true)
            bannerView.setEventListener(object : BannerView.EventListener {
                override fun onAdLoaded(view: BannerView) {
                    // The response time comes from the loader's calendar when the ad arrives, next
                    // to the request timestamp passed in from loadAd.
                    val impressionInfo = ImpressionInfo(loader.adType,
                        params.impressionId,
                        finalPrice,
                        requestedTimestamp,
                        loader.calendar.now(),
                        AdNetwork.SMAATO_DALVAVEL,
                        adSpaceId,
                        bannerView.creativeId)

                    val impressionLogger = BannerLoggerImpl(impressionInfo,
                        position,
                        params.placement,
                        loader.loggerDi)
                    val bannerAd: BannerPresenter = SmaatoBannerAd(bannerView, impressionInfo, impressionLogger)

                    // This must come before onSuccess, because the RxJava create emitter runs the
                    // cancellable once it succeeds, and that would otherwise destroy the view just
                    // handed out.
                    dispose.set(false)
                    emitter.onSuccess(BidResult.Success(loader.adNetwork, finalPrice, loader.priority, bannerAd))
                }

                override fun onAdFailedToLoad(view: BannerView, error: BannerError) {
                    // The flag stays true here, so the disposal that follows onSuccess destroys
                    // and detaches the failed view.
                    emitter.onSuccess(BidResult.Failure(loader.adNetwork, error.toString()))
                }

                override fun onAdClicked(view: BannerView) {}

                override fun onAdImpression(view: BannerView) {}

                override fun onAdTTLExpired(view: BannerView) {}
            })

            // On disposal the banner is released unless an ad was delivered.
            emitter.setCancellable {
                if (dispose.get()) {
                    bannerView.setEventListener(null)
                    bannerView.destroy()
                    bannerView.removeFromParent()
                }
            }

            val context: Context = bannerView.context
            // Tablets get the 728x90 leaderboard size; other devices get 320x50.
            val format: BannerAdSize = if (context.isTablet()) BannerAdSize.LEADERBOARD_728x90 else BannerAdSize.XX_LARGE_320x50

            // The load starts last, after the listener and the cancellable are in place, so
            // neither an early callback nor an early disposal is missed.
            bannerView.loadAd(adSpaceId, format)
        }
    }

}
