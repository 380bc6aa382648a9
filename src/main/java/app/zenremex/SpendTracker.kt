/*
 * Counts seconds while the session is in an active state and reports time-spent milestones.
 * Changes in session state start or stop a one-second interval that increments the seconds stored
 * in TimerSettings. A separate subscription to the stored seconds fires a report whenever the
 * count reaches a multiple of 30, 60 or 120 minutes.
 */
package app.zenremex

import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import session.SessionInfo
import session.SessionManager

internal class SpendTracker(
    sessionTracker: SessionManager,
    private val settings: TimerSettings,
    private val logger: SpentReporter
) {

    private var timerDisposable: Disposable? = null

    init {
        sessionTracker.sessionObservable
            .switchMap(SessionInfo::getStateObservable)
            .map(::isActiveState)
            .distinctUntilChanged()
            .subscribe(::onActiveChanged)

        // The first emitted value is skipped, so only values emitted after it can trigger reports.
        settings.observeSeconds()
            .observeOn(Schedulers.computation())
            .skip(1)
            .subscribe(::onTimerTick)
    }

    // Session states that count as active time.
    private fun isActiveState(state: Int): Boolean {
        return state == 101 || state == 103
    }

    private fun onActiveChanged(isActive: Boolean) {
        if (isActive) {
            startTimer()
        } else {
            stopTimer()
        }
    }

    private fun onTimerTick(sessionSeconds: Long) {
        // The checks are independent: at 3600 seconds both the 30- and 60-minute reports fire, and
        // at 7200 seconds all three fire.
        if (sessionSeconds % (30 * 60) == 0L) {
            logger.reportSpent30Mins()
        }

        if (sessionSeconds % (60 * 60) == 0L) {
            logger.reportSpent60Mins()
        }

        if (sessionSeconds % (120 * 60) == 0L) {
            logger.reportSpent120Mins()
        }
    }

    /**
     * Because distinctUntilChanged sits upstream, this runs only after a change to active, so two
     * intervals never run at once from repeated active states.
     */
    private fun startTimer() {
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .subscribe { incrementSeconds() }
    }

    private fun stopTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    private fun incrementSeconds() {
        // Seconds are never reset when the timer stops, so the count adds up across separate
        // active periods.
        settings.seconds++
    }

}
