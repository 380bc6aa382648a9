/*
 * Reduces session states to foreground (101) or background (100) and republishes only changes.
 * Each session from sessionObservable is switched to its own state stream. States 101 and 103 map
 * to foreground and anything else to background. updateState drops repeats before pushing to
 * valueSubject, which observeState exposes. Each change is logged.
 */
package ads.tracking

import android.app.Application
import app.ads.log.EasyAdsLogger
import app.state.ForegroundSource
import app.state.ForegroundState
import session.SessionManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class ApplicationTracker(
    private val application: Application,
    sessionTracker: SessionManager,
) : ForegroundSource {

    /**
     * Value subject emits application state changes.
     * 101 - on foreground
     * 100 - on background
     */
    private val valueSubject = PublishSubject.create<Int>()

    /**
     * Starts as background, so a first background state is dropped as a repeat while a first
     * foreground state is emitted.
     */
    var state: Int = 100
        private set

    init {
        sessionTracker.sessionObservable
            .switchMap { it.getStateObservable() }
            .subscribe { newState ->
                // 101 and 103 both count as foreground
                if (newState == 101 || newState == 103) {
                    updateState(101)
                } else {
                    updateState(100)
                }
            }

        observeState().subscribe { state ->
            EasyAdsLogger.logFine("[AdApplicationTracker] ${ForegroundState.formatter.stateName(state)}")
        }
    }

    override fun isForeground(): Boolean {
        return state == 101
    }

    override fun observeState(respectToForegroundStatus: Boolean): Observable<Int> {
        return if (respectToForegroundStatus) {
            // While foreground, a subscriber receives 101 at once. While background, the prepended
            // 101 is skipped, so only later changes arrive.
            valueSubject
                .startWith(101)
                .skip(if (isForeground()) 0L else 1L)
        } else {
            valueSubject
        }
    }

    private fun updateState(state: Int) {
        if (this.state == state) {
            return
        }

        this.state = state
        valueSubject.onNext(state)
    }
}
