/*
 * Manages a fixed pool of MaxBannerView instances inside a BannerContainer and turns each load
 * into an RxJava Single. attach() must run first to create the views and record the container.
 * load() checks state, atomically claims a free view and starts loadBanner, whose listener emits
 * either a Success wrapping a BannerAd or an Error. A view's loading flag stays set while it loads
 * or while a BannerAd owns it. cancelLoad or BannerAd.destroy clears the flag.
 */
package ads.banner

import adapter.applovin.AppLovinImpressionEvent
import adapter.applovin.getDspName
import adapter.applovin.mapWaterfallInfo
import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.AdType
import ads.banner3.BannerLoadParams
import ads.banner3.BannerManager
import ads.banner3.BannerResult
import androidx.annotation.MainThread
import app.banner.BannerContainer
import app.banner.BannerPosition
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.lorrafen.ads.networks.max.mediator.banner.MaxBannerView
import impression.BidParams
import app.banner.logger.BannerLoggerImpl
import maxconfig.MediatorConfig
import mediation.MaxProviderWrapper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean

internal class BannerLoader(
    di: MaxProviderWrapper
) : BannerManager {

    private val sdk = di.maxWrapper
    private val clock = di.calendar
    private val eventSink = di.loggerDi
    private val bannerCount = di.maxConcurrency
    private val adStats = di.bannerHeightController
    private val banners = mutableListOf<MaxBannerView>()

    private var container: BannerContainer? = null

    val config: MediatorConfig
        get() = sdk.config.bannerMediatorConfig

    override fun attach(activity: Activity, bannerContainer: BannerContainer) {
        container = bannerContainer
        // Example: with a concurrency of 2, two views are stacked in the container, so at most two
        // banners can be loading or held at once.
        repeat(bannerCount) {
            val view = createBannerView(activity)
            banners.add(view)
            bannerContainer.addView(view)
        }
    }

    override val initSubscription: Completable get() = sdk.initCompletable

    override val isInitialized: Boolean get() = sdk.isInitialized

    override val isReady: Boolean
        get() = isInitialized && config.isEnabled

    override fun load(impressionId: BidParams, params: BannerLoadParams): Single<BannerResult> {
        // Captured before the checks, so the impression's requestTime spans the whole load up to
        // onAdLoaded.
        val requestTime = clock.now()

        val config = config
        if (!isInitialized) {
            return Single.just(BannerResult.Error("Not initialized."))
        }

        if (!config.isEnabled) {
            return Single.just(BannerResult.Error("Disabled."))
        }

        if (!isReady) {
            return Single.just(BannerResult.Error("Limited."))
        }

        // Null until attach() and after unregister().
        val position = container?.position ?: return Single.just(BannerResult.Error("Not registered."))

        // getAndSet(true) tests and claims a view in one atomic step, so concurrent calls never
        // get the same view. Busy views stay true. If every view is busy, the result is "No
        // Loader.".
        val unusedView = banners.find { !it.loading.getAndSet(true) }
            ?: return Single.just(BannerResult.Error("No Loader."))

        // The load starts only on subscription; until then the claimed view stays marked as
        // loading.
        return Single.create { emitter ->
            loadBanner(unusedView, this, impressionId, requestTime, params, position, emitter)
        }
    }

    /**
     * Builds one full-size view with auto retries, precaching and auto refresh off, so a request
     * happens only when loadBanner calls loadAd. Config extra params are set after the fixed ones,
     * so they are applied last for the same key.
     */
    @MainThread
    fun createBannerView(activity: Activity): MaxBannerView {
        val bannerView = MaxBannerView(
            config.adUnitId,
            activity
        ).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            setExtraParameter("disable_auto_retries", "true")
            setExtraParameter("disable_precache", "true")
            config.extraParams.forEach {
                setExtraParameter(it.key, it.value)
            }

            if (adStats.isAdaptive) {
                setExtraParameter("adaptive_banner", "true")
            }
            stopAutoRefresh()
        }
        return bannerView
    }


    /**
     * Destroys every pooled view; attach() must run again before load() can succeed.
     */
    override fun unregister() {
        banners.forEach { maxView ->
            container?.removeView(maxView)
            maxView.destroy()
        }
        container = null
        banners.clear()
    }

    companion object {
        private fun loadBanner(
            maxBannerView: MaxBannerView,
            bannerLoader: BannerLoader,
            impressionId: BidParams,
            requestTime: Long,
            params: BannerLoadParams,
            bannerPosition: BannerPosition,
            emitter: SingleEmitter<BannerResult>
        ) {
            // True until a BannerAd takes over the view; cancelLoad checks it.
            val ab1 = AtomicBoolean(true)
            maxBannerView.setListener(object : BannerAdListener() {
                override fun onAdLoaded(ad: MaxAd) {
                    val type = AdType.BANNER
                    val loadTime = bannerLoader.clock.now()
                    val networkName = ad.networkName
                    val adUnitId = ad.adUnitId
                    val requestId = ad.creativeId
                    val revenue = ad.revenue
                    val placement = ad.networkPlacement
                    val countryCode = bannerLoader.sdk.countryCode

                    val dspName = ad.getDspName()

                    val event = AppLovinImpressionEvent(
                        adType = type,
                        bidParams = impressionId,
                        requestTime = requestTime,
                        loadTime = loadTime,
                        adUnitId = adUnitId,
                        creativeId = requestId,
                        revenue = revenue,
                        networkName = networkName,
                        networkPlacement = placement,
                        countryCode = countryCode,
                        dspName = dspName
                    )
                    val logger = BannerLoggerImpl(event, bannerPosition, params.placement, bannerLoader.eventSink)
                    val bannerAd = BannerAd(maxBannerView, event, logger)

                    // Cleared before onSuccess because RxJava 2's create emitter disposes its
                    // cancellable right after the success signal, which runs cancelLoad.
                    ab1.set(false)
                    emitter.onSuccess(BannerResult.Success(bannerAd, ad.waterfall.mapWaterfallInfo(impressionId, type)))
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // Failure is also emitted through onSuccess. The flag stays true, so the
                    // dispose that follows resets loading and returns the view to the pool.
                    emitter.onSuccess(BannerResult.Error(error.message, error.waterfall.mapWaterfallInfo(impressionId, AdType.BANNER)))
                }
            })

            emitter.setCancellable { cancelLoad(ab1, maxBannerView) }
            maxBannerView.loadAd()
        }

        /**
         * Detaches the load listener and frees the view only if no BannerAd took it over;
         * otherwise it does nothing.
         */
        private fun cancelLoad(
            dispose: AtomicBoolean,
            maxBannerView: MaxBannerView
        ) {
            return if (dispose.get()) {
                maxBannerView.setListener(null)
                maxBannerView.loading.set(false)
            } else {
                // Already handled
            }
        }
    }

}
