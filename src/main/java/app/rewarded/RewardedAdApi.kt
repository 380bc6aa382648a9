package app.rewarded

import android.app.Activity
import impression.ImpressionData
import io.reactivex.Observable

/**
 * One loaded rewarded ad of any network. Its states are named by [RewardedStateNames].
 */
interface RewardedAdApi {

    /**
     * The ad's state, starting with its current one; completes when the ad is destroyed.
     */
    val stateObservable: Observable<Int>

    /**
     * What is known of the ad, for its events and revenue.
     */
    val tracker: ImpressionData

    /**
     * True from the show request until the ad is closed or fails.
     */
    val isShowing: Boolean

    /**
     * Returns false when the ad refuses the show request.
     */
    fun show(placement: String, activity: Activity): Boolean

    fun destroy()
}
