/*
 * Describes an interstitial with impression data, showing into an activity for a placement,
 * teardown, and an integer state stream.
 */
package app.ads.interstitial

import android.app.Activity
import impression.ImpressionData
import io.reactivex.Observable

interface InterstitialAd2 {
    val impressionData: ImpressionData
    fun show(placement: String, activity: Activity): Boolean
    fun destroy()
    fun isShowing(): Boolean
    fun stateObservable(): Observable<Int>
}
