/*
 * Serves interstitials from AppLovin MAX through the AdDisplayer contract. Each showAd call checks
 * init and config, then builds a fresh MaxInterstitialAd inside a Single and starts a load. On
 * success it bundles an impression event, a view reporter and a MaxInterstitialController into
 * AdLoadResult.Success. On failure it emits AdLoadResult.Failure with the waterfall. Every outcome
 * is delivered as a success value, and a shared flag decides whether cancellation destroys the ad.
 */
package ads.interstitial2

import adapter.applovin.AppLovinImpressionEvent
import adapter.applovin.getDspName
import adapter.applovin.mapWaterfallInfo
import ads.AdType
import android.app.Activity
import app.ads.manager.AdDisplayer
import app.ads.manager.AdLoadResult
import app.ads.max.MaxProviderDi
import app.interstitial.InterstitialViewReporter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import impression.BidParams
import java.util.concurrent.atomic.AtomicBoolean
import maxconfig.MediatorConfig
import io.reactivex.Completable
import io.reactivex.Single

/**
 * AppLovin MAX interstitial ad provider.
 */
internal class MaxInterstitialProvider(
    di: MaxProviderDi,
) : AdDisplayer {

    private val network = di.maxWrapper
    private val eventLogger = di.loggerDi
    private val clock = di.calendar

    //region Ad Load
    override fun showAd(
        activity: Activity,
        impressionId: BidParams,
    ): Single<AdLoadResult> {
        // Captured before any check or load; onAdLoaded passes it with loadTime into the
        // impression event.
        val requestTime = clock.now()
        // The config getter is read once, so checks and ad creation use one MediatorConfig
        // snapshot for this request.
        val config = config

        // Precondition failures return an already-completed Failure instead of an error signal, so
        // callers handle one result type.
        if (!isInitialized) {
            return Single.just(AdLoadResult.Failure("Provider not initialized."))
        }

        if (!config.isEnabled) {
            return Single.just(AdLoadResult.Failure("Provider disabled."))
        }

        if (!isReady) {
            return Single.just(AdLoadResult.Failure("Request Rate Limited."))
        }

        return Single.create { emitter ->
            val dispose = AtomicBoolean(true)
            // A new ad object is made per subscription, so each Single load is independent and
            // owned by this emitter until success.
            val interstitial = MaxInterstitialAd(config.adUnitId, activity)

            config.extraParams.forEach { (key, value) ->
                interstitial.setExtraParameter(key, value)
            }

            // This listener only handles loading; the controller's init swaps in its own listener
            // once the ad is wrapped.
            interstitial.setListener(object : MaxAdListenerAdapter() {
                override fun onAdLoaded(ad: MaxAd) {
                    val adType = AdType.INTERSTITIAL
                    val loadTime = clock.now()

                    val impressionData = AppLovinImpressionEvent(
                        adType = adType,
                        bidParams = impressionId,
                        requestTime = requestTime,
                        loadTime = loadTime,
                        adUnitId = ad.adUnitId,
                        creativeId = ad.creativeId,
                        revenue = ad.revenue,
                        networkName = ad.networkName,
                        networkPlacement = ad.networkPlacement,
                        countryCode = network.countryCode,
                        dspName = ad.getDspName(),
                    )
                    val viewLogger = InterstitialViewReporter(impressionData, eventLogger)
                    val controller = MaxInterstitialController(
                        impressionData = impressionData,
                        logger = viewLogger,
                        interstitial = interstitial,
                    )

                    val result = AdLoadResult.Success(
                        interstitial = controller,
                        waterfallInfo = ad.waterfall.mapWaterfallInfo(
                            impressionId = impressionId,
                            adType = adType,
                        ),
                    )

                    // Clearing the flag hands ownership to the controller, so disposing the Single
                    // after success no longer destroys the ad.
                    dispose.set(false)
                    emitter.onSuccess(result)
                }

                // The flag stays true here, so a later cancellation still destroys the failed ad.
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    val msg = error.message

                    emitter.onSuccess(
                        AdLoadResult.Failure(
                            error = msg,
                            waterfallInfo = error.waterfall.mapWaterfallInfo(
                            impressionId = impressionId,
                                adType = AdType.INTERSTITIAL,
                            ),
                        )
                    )
                }
            })

            // Runs on dispose or after the emitter completes; it destroys the ad only while no
            // controller has taken it.
            emitter.setCancellable {
                if (dispose.get()) {
                    interstitial.destroy()
                }
            }

            // Loading starts last, after the listener and cancel action are in place, so no
            // callback is missed.
            interstitial.loadAd()
        }
    }
    //endregion

    //region Status Check
    override val initSubscription: Completable
        get() = network.initCompletable

    override val isInitialized: Boolean
        get() = network.isInitialized

    /**
     * True only when the MAX wrapper is initialized and the interstitial config is enabled; both
     * are re-read on each access.
     */
    override val isReady: Boolean
        get() = isInitialized && config.isEnabled
    //endregion

    //region Configuration
    private val config: MediatorConfig
        get() = network.config.interMediatorConfig
    //endregion
}
