package app.rewarded

import io.reactivex.Observable

/**
 * The rewarded part of the public ads API.
 */
interface RewardedAdControl {

    /**
     * Shows a rewarded ad for [placement]; true only when one was shown.
     */
    fun isAvailable(placement: String): Boolean

    /**
     * True when an ad is cached and [placement] is enabled.
     */
    fun canShow(placement: String): Boolean

    /**
     * The rewarded callback state: 0 idle, 1 cached, 2 shown, 3 clicked, 4 completed, 5 closed.
     */
    fun getStateObservable(): Observable<Int>

    /**
     * Lets rewarded ads load (the user may see ads).
     */
    fun pause()

    /**
     * Stops rewarded ads (for instance after a remove-ads purchase).
     */
    fun reset()
}
