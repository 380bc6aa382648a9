package lanvitec

import android.app.Activity
import io.reactivex.Observable

/**
 * Public cross promo entry points, implemented by LanviTecManager through delegation.
 */
interface LanviTecApi {
    fun isAvailable(): Boolean

    /**
     * Try to show an interstitial
     * @return true if interstitial is displayed
     */
    fun showInterstitial(activity: Activity): Boolean

    /**
     * Interstitial events
     */
    fun observeInterstitialEvents(): Observable<Int>

    /**
     * Return shared rewarded events
     */
    fun observeRewardedEvents(): Observable<Int>

    /**
     * Try to show a rewarded campaign
     * @return true if rewarded is displayed
     */
    fun showRewarded(activity: Activity): Boolean
}
