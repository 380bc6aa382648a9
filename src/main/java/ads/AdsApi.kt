package ads

import android.widget.FrameLayout
import app.ads.interstitial.AdPlacementController
import app.attempt.AttemptCounter
import app.banner.BannerDisplay
import app.banner.BannerPosition
import app.crash.AppUptimeProvider
import app.rewarded.RewardedAdControl
import app.screentime.ScreenChangeListener
import io.reactivex.Completable
import io.reactivex.Observable

internal interface AdsApi : BannerDisplay, AdPlacementController, RewardedAdControl,
    ScreenChangeListener, AppUptimeProvider, AttemptCounter {
     /**
      * In AdsManager this completes after init ends, whether ads are enabled, disabled or failed.
      * It never emits an error.
      */
     val initCompletable: Completable

    /**
     * The app's calls by what they do, on the [AdsManager] instance that the application started.
     */
    companion object Facade {
        private val api: AdsApi
            get() = AdsManager.instance()

        @JvmStatic
        fun enableBanner() = api.loadBanner()

        @JvmStatic
        fun disableBanner() = api.reset2()

        @JvmStatic
        fun enableInterstitial() = api.subscribeCallback()

        @JvmStatic
        fun disableInterstitial() = api.load()

        @JvmStatic
        fun enableRewarded() = api.pause()

        @JvmStatic
        fun disableRewarded() = api.reset()

        /**
         * Hides the banner that is on screen.
         */
        fun reset() = api.hideBanner()

        @JvmStatic
        fun showBanner(placement: String, position: BannerPosition, container: FrameLayout) =
            api.showBannerInto(placement, position, container)

        /**
         * True when the interstitial was shown.
         */
        @JvmStatic
        fun showInterstitial(placement: String): Boolean = api.isLoaded(placement)

        @JvmStatic
        fun isInterstitialCached(placement: String): Boolean = api.canShow2(placement)

        /**
         * 0 idle, 1 cached, 2 shown, 3 clicked, 4 closed.
         */
        @JvmStatic
        fun observeInterstitialState(): Observable<Int> = api.enable()

        /**
         * True when the rewarded ad was shown.
         */
        @JvmStatic
        fun showRewarded(placement: String): Boolean = api.isAvailable(placement)

        @JvmStatic
        fun isRewardedReady(placement: String): Boolean = api.canShow(placement)

        /**
         * 0 idle, 1 cached, 2 shown, 3 clicked, 4 completed, 5 closed.
         */
        @JvmStatic
        fun observeRewardedState(): Observable<Int> = api.getStateObservable()

        @JvmStatic
        fun setCampaign(screen: String?) = api.onScreenChanged(screen)

        /**
         * No native ad format is served, so a native ad is never ready.
         */
        @JvmStatic
        fun isNativeReady(@Suppress("UNUSED_PARAMETER") placement: String): Boolean = false
    }
}
