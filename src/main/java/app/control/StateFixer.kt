/*
 * Watches activity state changes and passes a visibility code from VisibilityStates to the
 * subclass's setState. enable starts two Rx pipelines and disable tears both down. One pipeline
 * reports 1 once, after a delay, when a client activity is found resumed. The other maps code-102
 * events for the resumed activity to 2 for an ad activity or 3 otherwise, and applies them after a
 * delay. Both pipelines deliver on the Android main thread.
 */
package app.control

import activity.lifecycle.ActivityProvider
import ads.AdActivities
import android.app.Activity
import androidx.annotation.CallSuper
import app.logging.TaggedLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal abstract class StateFixer(
    private val activityTracker: ActivityProvider,
    private val notShownDelaySec: Long = 3,
    private val callbackDelaySec: Long = 2,
    private val stateObservable: Observable<Int>,
    private val log: TaggedLogger
) {

    private var notShownDisposable: Disposable? = null
    private var callbackDisposable: Disposable? = null

    @CallSuper
    open fun enable() {
        log.logFine("Enable state fix")
        subscribeNotShown()
        subscribeCallback()
    }

    @CallSuper
    open fun disable() {
        log.logFine("Disable state fix")
        disposeNotShown()
        callbackDisposable?.dispose()
        callbackDisposable = null
    }

    private fun subscribeCallback() {
        // distinctUntilChanged stops a repeated state from restarting the timer. switchMap then
        // drops a pending delayed state when a newer one arrives, so only a state that lasts
        // callbackDelaySec (default 2 s) is applied.
        callbackDisposable = activityTracker
            .observeStateChanges()
            .filter(::isShownState)
            .map(::activityFromPair)
            .filter(::isSameActivity)
            .map(::mapActivityToState)
            .distinctUntilChanged()
            .switchMap(::delayedState)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::applyStateDelayed)
    }

    @CallSuper
    fun disposeNotShown() {
        notShownDisposable?.dispose()
        notShownDisposable = null
    }

    private fun subscribeNotShown() {
        // Emits the activity resumed at subscription time, if there is one, and then completes, so
        // an activity already on screen is checked without waiting for an event.
        val currentActivity = Observable.create<Activity> { emitter ->
            activityTracker.resumedActivity?.let { activity ->
                emitter.onNext(activity)
            }
            emitter.onComplete()
        }
        // delaySubscription holds back the whole merged subscription, including the
        // resumed-activity read, for notShownDelaySec (default 3 s). take(1) then ends the
        // pipeline after the first match.
        notShownDisposable = activityTracker
            .observeStateChanges()
            .filter(::isHiddenState)
            .map(::activityFromEvent)
            .mergeWith(currentActivity)
            .filter(::isActivityVisible)
            .filter(::isCurrentActivity)
            .delaySubscription(notShownDelaySec, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe(::onNotShownFired)
    }

    private fun isCurrentActivity(activity: Activity): Boolean =
        activityTracker.resumedActivity == activity

    private fun isActivityVisible(activity: Activity): Boolean =
        AdActivities.isClientActivity(activity)

    private fun activityFromEvent(event: Pair<Int, Activity>): Activity = event.second
    private fun isHiddenState(event: Pair<Int, Activity>): Boolean =
        event.first == 102

    private fun activityFromPair(event: Pair<Int, Activity>): Activity = event.second

    private fun isShownState(event: Pair<Int, Activity>): Boolean =
        event.first == 102

    private fun isSameActivity(activity: Activity): Boolean =
        activityTracker.resumedActivity == activity

    private fun onNotShownFired(activity: Activity) {
        // NOT_SHOWN in VisibilityStates
        setState(1)
    }

    private fun applyStateDelayed(state: Int) {
        setState(state)
    }

    private fun delayedState(state: Int): Observable<Int> =
        Observable.just(state)
            .delay(callbackDelaySec, TimeUnit.SECONDS)

    // SHOWN (2) or CLOSED (3) in VisibilityStates
    private fun mapActivityToState(activity: Activity): Int =
        if (AdActivities.isAdActivity(activity)) {
            2
        } else {
            3
        }

    abstract fun setState(state: Int)
}
