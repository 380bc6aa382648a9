package app.ads.interstitial

import app.adsource.AdSourceProvider
import interstitial.InterstitialConfig
import io.reactivex.Observable

/**
 * Adds a progress stream and config-based callback setup to placement control.
 */
interface ProgressAd : AdPlacementController,
    AdSourceProvider {
    val progress: Observable<Double>
    fun setCallback(config: InterstitialConfig)

    /**
     * The number of interstitials shown so far, starting with the current count.
     */
    fun observeShowCount(): Observable<Int>
}
