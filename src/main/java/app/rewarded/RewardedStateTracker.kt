package app.rewarded

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Turns the states of the cached ad and of the cross-promo ad into one rewarded callback state:
 * IDLE 0, CACHED 1, SHOWN 2, CLICKED 3, COMPLETED 4 (the reward that ads2.AdsManager waits for),
 * CLOSED 5.
 */
class RewardedStateTracker {

    private val stateSubject = BehaviorSubject.createDefault(IDLE)

    val stateObservable: Observable<Int>
        get() = stateSubject

    /**
     * A state of the cross-promo ad.
     */
    fun setActivityState(adState: Int) = publish(adState)

    /**
     * A state of the cached network ad.
     */
    fun setAdState(adState: Int) = publish(adState)

    private fun publish(adState: Int) {
        stateSubject.onNext(
            when (adState) {
                RewardedStateNames.LOADED -> CACHED
                RewardedStateNames.SHOWN -> SHOWN
                RewardedStateNames.CLICKED -> CLICKED
                RewardedStateNames.REWARDED -> COMPLETED
                RewardedStateNames.CLOSED -> CLOSED
                RewardedStateNames.SHOW_REQUESTED -> return
                else -> IDLE
            }
        )
    }

    companion object {
        const val IDLE = 0
        const val CACHED = 1
        const val SHOWN = 2
        const val CLICKED = 3
        const val COMPLETED = 4
        const val CLOSED = 5
    }
}
