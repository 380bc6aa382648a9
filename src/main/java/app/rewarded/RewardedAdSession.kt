package app.rewarded

import app.adsource.AdSourceProvider
import io.reactivex.Observable
import rewarded.RewardedConfig

/**
 * The rewarded controller as the ads component drives it.
 */
interface RewardedAdSession : AdSourceProvider {

    /**
     * Shows a rewarded ad for [placement]; true only when one was shown.
     */
    fun isAvailable(placement: String): Boolean

    fun canShow(placement: String): Boolean

    /**
     * The rewarded callback state, see [RewardedStateTracker].
     */
    val stateObservable: Observable<Int>

    /**
     * Enables loading on the client side.
     */
    fun pause()

    /**
     * Disables loading on the client side.
     */
    fun reset()

    /**
     * Applies a new rewarded config.
     */
    fun setListener(value: RewardedConfig)

    /**
     * The number of rewarded ads shown so far, starting with the current count.
     */
    fun observeShowCount(): Observable<Int>

    /**
     * The revenue of each shown ad.
     */
    val revenue2: Observable<Double>
}
