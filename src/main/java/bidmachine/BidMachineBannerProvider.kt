/*
 * Loads a BidMachine banner for the auction adapter. loadAd checks that a banner container with a
 * position is registered, creates a BannerView sized for tablet or phone inside that container,
 * and returns a Single that starts the load only when subscribed. loadBanner wires a load
 * listener, a cancel hook and the price-floor request. A successful load emits a Success carrying
 * the price and a BidMachineBannerAd presenter, and a failed load emits a Failure value rather
 * than an error. A shared AtomicBoolean records whether a presenter has taken the view, so cleanup
 * removes the view only while no presenter owns it.
 */
package bidmachine

import app.adapter.BidResult
import app.banner.BannerPosition
import app.banner.BannerPresenter
import app.banner.logger.BannerLoggerImpl
import app.brirovik.BriroVikParams
import app.brirovik.BaseBriroVikAdapter
import com.lorrafen.ads.AdNetwork
import app.core.di.CoreComponents
import impression.ImpressionInfo
import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError
import java.util.concurrent.atomic.AtomicBoolean
import solrorel.DalvaVelModule
import app.brivitra.DalvaVelProviderDi
import ads.tracking.divideByThousand
import ads.tracking.multiplyByThousand
import io.reactivex.Single
import io.reactivex.SingleEmitter
import app.android.isTablet
import utils.removeFromParent

internal class BidMachineBannerProvider(di: DalvaVelProviderDi) : BaseBriroVikAdapter<BidMachineNetwork>(
        di.dalvaVelProvider,
        di.calendar,
) {
    private val statsTracker = di.loggerDi

    override fun loadAd(
            finalPrice: Double,
            params: BriroVikParams,
            requestedTimestamp: Long
    ): Single<BidResult<BannerPresenter>> {
        DalvaVelModule.log("[BidMachineBanner] process request with priceFloor $finalPrice")
        // Reads the property once, so the null check and all later uses refer to the same
        // container.
        val bannerContainer = bannerContainer
        val bannerPosition = bannerContainer?.position

        if (bannerContainer != null && bannerPosition != null) {
            val context = bannerContainer.context
            val bannerSize = if (context.isTablet()) BannerSize.Size_728x90 else BannerSize.Size_320x50

            // The view joins the container before the Single is subscribed; from then on only the
            // cancel hook or the presenter removes it.
            val bannerView = BannerView(context).apply {
                bannerContainer.addView(this)
            }

            return Single.create { emitter ->
                loadBanner(
                    bannerView = bannerView,
                    adSize = bannerSize,
                    finalPrice = finalPrice,
                    provider = this,
                    statsTracker = statsTracker,
                    params = params,
                    requestedTimestamp = requestedTimestamp,
                    position = bannerPosition,
                    emitter = emitter
                )
            }
        } else {
            // With no container or no position, no request is made and the Failure arrives as a
            // normal value.
            return Single.just(BidResult.Failure(adNetwork, "Not registered."))
        }
    }

    companion object {
        private fun loadBanner(
                bannerView: BannerView,
                adSize: BannerSize,
                finalPrice: Double,
                provider: BidMachineBannerProvider,
                statsTracker: CoreComponents,
                params: BriroVikParams,
                requestedTimestamp: Long,
                position: BannerPosition,
                emitter: SingleEmitter<BidResult<BannerPresenter>>
        ) {

            // Starts true, meaning the view is unowned; onAdLoaded sets it to false once the
            // presenter exists.
            val dispose = AtomicBoolean(true)

            bannerView.setListener(object : SimpleBannerListener() {

                override fun onAdLoaded(ad: BannerView) {

                    // With no auctionResult, the requested floor is reported as both the revenue
                    // and the bid price.
                    val price = ad.auctionResult?.run {
                        price.divideByThousand()
                    } ?: finalPrice

                    val impressionInfo = ImpressionInfo(
                            adType = provider.adType,
                            impressionId = params.impressionId,
                            revenue = price,
                            requestTimestamp = requestedTimestamp,
                            loadTimestamp = provider.calendar.now(),
                            network = AdNetwork.BIDMACHINE_DALVAVEL,
                            adUnitId = provider.provider.sellerId,
                            creativeId = ad.auctionResult?.creativeId,
                    )

                    val logger = BannerLoggerImpl(
                            impressionData = impressionInfo,
                            bannerPosition = position,
                            tracker = statsTracker,
                            placement = params.placement
                    )

                    // The flag is cleared before onSuccess, so the cleanup that follows delivery
                    // leaves alone a view the presenter now owns.
                    val presenter = BidMachineBannerAd(bannerView, impressionInfo, logger).also {
                        dispose.set(false)
                    }

                    emitter.onSuccess(BidResult.Success(provider.provider.adNetwork, price, provider.priority, presenter))
                }

                // The SDK error message goes into a Failure, so this Single never signals onError
                // from a load.
                override fun onAdLoadFailed(ad: BannerView, error: BMError) {
                    emitter.onSuccess(BidResult.Failure(provider.adNetwork, error.message))
                }
            })

            // RxJava also runs this hook after the emitter delivers a value, so after a Failure
            // the unused view is destroyed and removed, while after a Success the cleared flag
            // keeps it.
            emitter.setCancellable {
                if (dispose.get()) {
                    bannerView.setListener(null)
                    bannerView.destroy()
                    bannerView.removeFromParent()
                }
            }

            val bidMachineRequest = BannerRequest.Builder()
                    .setSize(adSize)
                    .setPriceFloorParams(PriceFloorParams().addPriceFloor(finalPrice.multiplyByThousand()))
                    .build()

            // The listener and cancel hook are installed before load, so no callback or
            // cancellation can arrive unhandled.
            bannerView.load(bidMachineRequest)
        }
    }
}
