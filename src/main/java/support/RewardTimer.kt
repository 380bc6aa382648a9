/*
 * Runs a pausable one-second countdown that ticks only while a fragment of the given class reports
 * state 105 and the web view observable reports state 2. Each combined emission either restarts
 * the countdown from the seconds still left or stops it, and remainingSeconds keeps the progress
 * across pauses. Every tick is pushed to secondsSubject, which completes when the count reaches
 * zero.
 */
package support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bratazo.LanviTecLog
import app.services.AppServices
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class RewardTimer(activity: FragmentActivity,
                  webViewStateObservable: Observable<Int>,
                  clazz: Class<*>,
                  timeout: Long) {

    private val secondsSubject: PublishSubject<Long> = PublishSubject.create<Long>()
    private var remainingSeconds = timeout
    private var timerDisposable: Disposable? = null

    /**
     * combineLatest emits only after both sources have emitted at least once; any other state pair
     * maps to 0, which takes the pause branch.
     */
    private val subscription = Observable.combineLatest(
            AppServices.createFragmentFlow(activity).filter { (_, fragment) -> clazz.isInstance(fragment) },
            webViewStateObservable, BiFunction<Pair<Int, Fragment>, Int, Long> { pair: Pair<Int, Fragment>, i: Int ->
        // Count down only for fragment state 105 combined with web view state 2
        return@BiFunction if (pair.first == 105 && i == 2) remainingSeconds else 0
    }).doOnNext {
        if (it > 0) {
            startTimer(it)
        } else {
            timerDisposable?.apply {
                if (!isDisposed) {
                    LanviTecLog.logDebug("Pause reward timer")
                    dispose()
                }
            }
        }
    }.subscribe()

    fun getSecondsObservable(): Observable<Long> {
        return secondsSubject
    }

    fun startTimer(timeLeftSeconds: Long) {
        timerDisposable?.dispose()
        LanviTecLog.logDebug("Starting reward timer for $timeLeftSeconds seconds")
        // The interval emits at once and then every second, so a timeout of 10 yields 10, 9 and so
        // on down to 0; the 0 is still published before takeWhile completes the stream.
        timerDisposable = Observable.
            interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map { timeLeftSeconds - it }
                .doOnNext {
                    remainingSeconds = it
                    secondsSubject.onNext(remainingSeconds)
                    LanviTecLog.logDebug("Remaining time $remainingSeconds")
                }
                .takeWhile { it > 0 }
                .doOnComplete { secondsSubject.onComplete() }
                .subscribe()
    }

    /**
     * Disposing both stops future countdowns, but secondsSubject is not completed here.
     */
    fun cancel() {
        subscription.dispose()
        timerDisposable?.dispose()
    }
}
