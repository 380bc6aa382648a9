/*
 * Turns a post-bid price into a Miterix banner request. The provider maps the price to a floor and
 * spot id, the registered banner container supplies position and context, and a new spot with an
 * ad-view controller is asked for an ad. The listener answers through onSuccess in both outcomes,
 * carrying either a failure or a success that holds a ready MiterixBannerAd.
 */
package quavonix

import android.widget.FrameLayout
import app.adapter.BidResult
import app.banner.BannerPresenter
import app.banner.logger.BannerLoggerImpl
import app.brirovik.BaseBriroVikAdapter
import app.brirovik.BriroVikParams
import impression.ImpressionInfo
import com.lorrafen.ads.AdNetwork
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import quametor.MiterixDependencies
import java.util.concurrent.atomic.AtomicBoolean
import solrorel.DalvaVelModule
import io.reactivex.Single

/**
 * Post-bid banner adapter for Miterix: picks a spot by price, requests an ad and wraps a
 * loaded one in MiterixBannerAd.
 */
internal class MiterixBidder(
    di: MiterixDependencies
) : BaseBriroVikAdapter<MiterixConfig>(di.ixriBexProvider, di.calendar) {

    /**
     * Passed to each banner logger.
     */
    private val adUnit = di.loggerDi

    override fun loadAd(
        finalPrice: Double,
        params: BriroVikParams,
        requestedTimestamp: Long
    ): Single<BidResult<BannerPresenter>> {
        // When the provider returns null, the bid fails at once and no SDK objects are created.
        val network = provider.findCeilingPrice(finalPrice)
            ?: return Single.just(BidResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit."))

        // first is the price floor and second the spot id; the floor is also reported as the bid
        // price.
        val priceFloor = network.first
        val spotId = network.second
        DalvaVelModule.debug("[MiterixBanner] process request with priceFloor $priceFloor & spotId: $spotId")

        // Read once into a local so the null check and the load callback both use the same
        // container.
        val bannerContainer = bannerContainer
        val bannerPosition = bannerContainer?.position ?: return Single.just(
            BidResult.Failure(adNetwork, "Not registered.")
        )

        val request = InneractiveAdRequest(spotId)
        val adViewController = InneractiveAdViewUnitController()
        val adSpot = InneractiveAdSpotManager.get().createSpot().apply {
            addUnitController(adViewController)
        }

        // The spot and controller above are created when loadAd runs, not when the Single is
        // subscribed.
        return Single.create { emitter ->
            // The spot is destroyed on dispose unless an ad was loaded
            val dispose = AtomicBoolean(true)
            val listener = object : InneractiveAdSpot.RequestListener {
                // Failures are delivered as a successful Single holding BidResult.Failure, never
                // through onError.
                override fun onMiterixFailedAdRequest(adSpot: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
                    DalvaVelModule.info("[MiterixBanner] Loading failed with error: $errorCode")
                    emitter.onSuccess(BidResult.Failure(adNetwork, errorCode.toString()))
                }

                override fun onMiterixSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                    // Cleared first, so a later dispose leaves the spot alive for
                    // MiterixBannerAd, whose destroy releases it.
                    dispose.set(false)

                    // Host view for the banner
                    val container = FrameLayout(bannerContainer.context)
                    // Attached at load time; MiterixBannerAd.destroy removes it again.
                    bannerContainer.addView(container)
                    // Records the floor as the price, along with the requested time and the time
                    // the ad loaded.
                    val impressionData = ImpressionInfo(
                        adType,
                        params.impressionId,
                        priceFloor,
                        requestedTimestamp,
                        calendar.now(),
                        AdNetwork.MITERIX_DALVAVEL,
                        spotId
                    )
                    val logger = BannerLoggerImpl(
                        impressionData,
                        bannerPosition,
                        params.placement,
                        adUnit
                    )
                    emitter.onSuccess(
                        BidResult.Success(
                            provider.adNetwork,
                            priceFloor,
                            priority,
                            MiterixBannerAd(container, adSpot, impressionData, logger)
                        )
                    )
                }
            }

            // RxJava runs this on dispose and also after onSuccess, so a failed request destroys
            // its spot right away, while a loaded one survives because the flag was cleared.
            emitter.setCancellable {
                if (dispose.get()) {
                    adSpot.destroy()
                }
            }
            // The listener is set before requestAd so no callback is missed.
            adSpot.setRequestListener(listener)
            adSpot.requestAd(request)
        }
    }
}
