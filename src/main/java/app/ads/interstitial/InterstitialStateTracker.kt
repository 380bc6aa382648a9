/*
 * Reacts to an integer state stream on behalf of StateFixer: code 2 calls enable, 3 calls
 * disposeNotShown, and 4, 6 or 7 call disable, and disabling ends that subscription.
 */
package app.ads.interstitial

import activity.lifecycle.ActivityProvider
import app.control.StateFixer
import app.services.AppServices
import interstitial2.InterstitialAnalyticsModule
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal abstract class InterstitialStateTracker(
    activityTracker: ActivityProvider = AppServices.provideStorage(),
    stateObservable: Observable<Int>
) : StateFixer(
    activityTracker,
    stateObservable = stateObservable,
    log = InterstitialAnalyticsModule
) {
    private var stateDisposable: Disposable? = stateObservable.subscribe { integer: Int? ->
        when (integer) {
            2 -> enable()
            3 -> disposeNotShown()
            4, 6, 7 -> disable()
        }
    }

    /**
     * Disposes and clears the subscription before delegating, so no later code can enable tracking
     * again.
     */
    override fun disable() {
        stateDisposable?.dispose()
        stateDisposable = null
        super.disable()
    }
}
