package app.rewarded

import activity.lifecycle.ActivityProvider
import app.control.StateFixer
import app.rewarded3.RewardedLog
import app.services.AppServices
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Watches the activities while one rewarded ad shows and hands each lifecycle event
 * ([app.control.VisibilityStates]) to [applyFix]. Tracking starts on SHOW_REQUESTED and ends once
 * the ad failed to show, closed or was destroyed.
 */
internal abstract class RewardedAdLifecycle(
    activityTracker: ActivityProvider = AppServices.provideStorage(),
    stateSubject: Observable<Int>
) : StateFixer(
    activityTracker,
    stateObservable = stateSubject,
    log = RewardedLog
) {
    private var stateDisposable: Disposable? = stateSubject.subscribe { state: Int? ->
        when (state) {
            RewardedStateNames.SHOW_REQUESTED -> enable()
            RewardedStateNames.SHOWN -> disposeNotShown()
            RewardedStateNames.SHOW_FAILED, RewardedStateNames.CLOSED, RewardedStateNames.DESTROYED -> disable()
        }
    }

    abstract fun applyFix(state: Int)

    override fun setState(state: Int) {
        applyFix(state)
    }

    override fun disable() {
        stateDisposable?.dispose()
        stateDisposable = null
        super.disable()
    }
}
