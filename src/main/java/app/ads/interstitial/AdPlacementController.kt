/*
 * Declares an ad placement contract: loading, enabling with an integer stream, and readiness
 * checks per placement.
 */
package app.ads.interstitial

import io.reactivex.Observable

interface AdPlacementController {
    fun load()
    fun enable(): Observable<Int>
    fun isLoaded(placement: String): Boolean
    fun canShow2(placement: String): Boolean
    fun subscribeCallback()
}
