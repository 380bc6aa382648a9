package lanvitec

import android.app.Activity
import io.reactivex.Observable

/**
 * Display operations; show's isRewarded flag picks the campaign kind and the event stream.
 */
internal interface LanviTecDisplay {
    fun isAvailable(): Boolean

    /**
     * Try to show a cross promo campaign
     * @return true if it is displayed
     */
    fun show(activity: Activity, isRewarded: Boolean): Boolean

    /**
     * Interstitial events
     */
    fun getInterstitialEvents(): Observable<Int>

    /**
     * Return shared rewarded events
     */
    fun getRewardedEvents(): Observable<Int>
}
