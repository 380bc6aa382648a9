package ads

import app.ads.interstitial.AdPlacementController
import app.attempt.AttemptCounter
import app.banner.BannerDisplay
import app.crash.AppUptimeProvider
import app.rewarded.RewardedAdControl
import app.screentime.ScreenChangeListener
import io.reactivex.Completable

interface AdsApi : BannerDisplay, AdPlacementController, RewardedAdControl,
    ScreenChangeListener, AppUptimeProvider, AttemptCounter {
     /**
      * In AdsManager this completes after init ends, whether ads are enabled, disabled or failed.
      * It never emits an error.
      */
     val initCompletable: Completable
}
