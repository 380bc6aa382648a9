/*
 * Gives each rewarded ad state a fixed number from 0 to 8 and a log name. RewardedAdLifecycle and
 * RewardedStateTracker switch on these constants, so the numbers must stay distinct.
 */
package app.rewarded

/**
 * The states of one rewarded ad (RewardedAdApi.stateObservable), by number.
 */
internal object RewardedStateNames {
    const val LOADED = 0
    const val EXPIRED = 1
    const val SHOW_REQUESTED = 2
    const val SHOWN = 3
    const val SHOW_FAILED = 4
    const val CLICKED = 5
    const val REWARDED = 6
    const val CLOSED = 7
    const val DESTROYED = 8

    /**
     * Numbers outside 0 to 8 get the else label instead of throwing.
     */
    fun stateName(state: Int): String = when (state) {
        LOADED -> "LOADED"
        EXPIRED -> "EXPIRED"
        SHOW_REQUESTED -> "SHOW_REQUESTED"
        SHOWN -> "SHOWN"
        SHOW_FAILED -> "SHOW_FAILED"
        CLICKED -> "CLICKED"
        REWARDED -> "REWARDED"
        CLOSED -> "CLOSED"
        DESTROYED -> "DESTROYED"
        else -> "Not Implemented!"
    }
}
