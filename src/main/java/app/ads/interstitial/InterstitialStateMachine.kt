/*
 * Turns ad event codes into interstitial states held in a BehaviorSubject that starts at IDLE and
 * replays the latest state to new subscribers. Every state it emits is logged by name.
 */
package app.ads.interstitial

import interstitial2.InterstitialAnalyticsModule
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class InterstitialStateMachine {

    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(InterstitialStates.STATE_IDLE)

    init {
        // The initial IDLE is logged here, because stateSubject is already initialized when this
        // block runs.
        state.subscribe { logState(it) }
    }

    val state: Observable<Int> get() = stateSubject

    // Maps incoming ad event codes to interstitial states
    fun handleEvent(event: Int) {
        when (event) {
            0 -> {
                // Skip if already cached
                val current = stateSubject.value
                // Repeated 0 events emit CACHED only once, until some other state is emitted in
                // between.
                if (current == null || current != InterstitialStates.STATE_CACHED) {
                    stateSubject.onNext(InterstitialStates.STATE_CACHED)
                }
            }

            3 -> stateSubject.onNext(InterstitialStates.STATE_SHOWN)
            5 -> stateSubject.onNext(InterstitialStates.STATE_CLICKED)

            // Any code other than 0 or 3 to 7 leaves the state unchanged.
            4,
            6 -> stateSubject.onNext(InterstitialStates.STATE_CLOSED)

            7 -> stateSubject.onNext(InterstitialStates.STATE_IDLE)
        }
    }

    companion object {

        private fun logState(state: Int) {
            InterstitialAnalyticsModule.logInfo("[Callback] " + InterstitialStates.nameOf(state))
        }
    }
}
