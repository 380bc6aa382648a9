/*
 * Loads AppLovin MAX rewarded ads on demand and reports each attempt as one AdResult. show returns
 * an immediate failure Single when the SDK is not initialized or the rewarded config is disabled.
 * Otherwise requestAd creates the SDK ad inside Single.create, applies the config's extra
 * parameters and starts loading. A loaded ad is wrapped with its impression event and tracker into
 * an AppLovinRewardedAd and emitted as SuccessResult. A load failure becomes a FailureResult, so
 * subscribers get every outcome through onSuccess, never through onError.
 */
package ads.applovin.rewarded

import adapter.applovin.AppLovinImpressionEvent
import adapter.applovin.getDspName
import adapter.applovin.mapWaterfallInfo
import ads.AdType
import ads.max.MaxProviderDi
import app.mediation2.AdResult
import app.mediation2.MediationAdapter
import app.rewarded2.RewardedPlacementTracker
import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxRewardedAd
import impression.BidParams
import maxconfig.MediatorConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean

internal class RewardedAdProvider(
    di: MaxProviderDi
) : MediationAdapter {

    private val clock = di.calendar
    private val sessionTracker = di.sessionTracker
    private val countryInfo = di.maxWrapper
    private val adFactory = di.loggerDi

    /**
     * A getter rather than a stored value, so every access reads the wrapper's current rewarded
     * config.
     */
    private val config
        get() = countryInfo.config.rewardedMediatorConfig

    override val initSubscription: Completable
        get() = countryInfo.initCompletable

    override val isInitialized: Boolean
        get() = countryInfo.isInitialized

    override val isReady: Boolean
        get() = isInitialized && config.isEnabled

    override fun show(activity: Activity, impressionId: BidParams): Single<AdResult> {
        val requestTime = clock.now()
        // Snapshot so the enabled check and the requestAd call use the same config object even if
        // the wrapper's config changes in between.
        val config = config

        return when {
            !isInitialized -> {
                Single.just(AdResult.FailureResult("Provider not initialized."))
            }

            !config.isEnabled -> {
                Single.just(AdResult.FailureResult("Provider disabled."))
            }

            !isReady -> {
                Single.just(AdResult.FailureResult("Request Rate Limited."))
            }

            else -> Single.create { emitter ->
                requestAd(config, activity, this, impressionId, requestTime, emitter)
            }
        }
    }

    private companion object {
        fun requestAd(
            config: MediatorConfig,
            activity: Activity,
            provider: RewardedAdProvider,
            bidParams: BidParams,
            requestTime: Long,
            emitter: SingleEmitter<AdResult>,
        ) {
            // Stays true until the loaded ad is handed over to the emitter.
            var dispose = AtomicBoolean(true)

            // Extra parameters are applied here, before loadAd runs at the very end of requestAd.
            val rewardedAd = MaxRewardedAd.getInstance(config.adUnitId, activity)
            for ((key, value) in config.extraParams) {
                rewardedAd.setExtraParameter(key, value)
            }
            rewardedAd.setListener(object : RewardedAdListener() {

                override fun onAdLoaded(ad: MaxAd) {
                    val adType = AdType.REWARDED
                    val impressionEvent = AppLovinImpressionEvent(
                        adType = adType,
                        bidParams = bidParams,
                        requestTime = requestTime,
                        loadTime = provider.clock.now(),
                        networkName = ad.networkName,
                        adUnitId = ad.adUnitId,
                        creativeId = ad.creativeId,
                        revenue = ad.revenue,
                        networkPlacement = ad.networkPlacement,
                        countryCode = provider.countryInfo.countryCode,
                        dspName = ad.getDspName()
                    )
                    val eventsTracker =
                        RewardedPlacementTracker(impressionEvent, provider.adFactory)
                    val appLovinRewardedAd = AppLovinRewardedAd(
                        impressionEvent,
                        eventsTracker,
                        provider.sessionTracker,
                        rewardedAd
                    )
                    val adResult = AdResult.SuccessResult(
                        appLovinRewardedAd,
                        ad.waterfall.mapWaterfallInfo(bidParams, adType)
                    )
                    // This must happen before onSuccess, because emitting success runs the
                    // cancellable; if the flag were still true, the ad just handed to
                    // AppLovinRewardedAd would be destroyed.
                    dispose.set(false)
                    emitter.onSuccess(adResult)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    val adResult = AdResult.FailureResult(
                        error.message,
                        error.waterfall.mapWaterfallInfo(
                            bidParams,
                            AdType.REWARDED
                        )
                    )
                    // Failures go out through onSuccess with the SDK message and waterfall.
                    // dispose is still true at this point, so the cancellable then destroys the
                    // failed SDK ad.
                    emitter.onSuccess(adResult)
                }
            })

            // Runs when the subscriber disposes or when the Single finishes. The SDK ad is
            // destroyed only if it was never handed out, for example on a load failure or a cancel
            // before loading ends.
            emitter.setCancellable {
                if (dispose.get()) {
                    rewardedAd.destroy()
                }
            }

            // Loading starts only after the listener and the cancellable are in place, so no
            // callback or cancel can be missed.
            rewardedAd.loadAd()
        }
    }
}
