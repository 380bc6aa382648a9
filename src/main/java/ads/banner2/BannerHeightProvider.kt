/*
 * Contract for giving per-network banner heights in px and dp, a one-time adaptive measurement
 * from an Activity, and a container height.
 */
package ads.banner2

import android.app.Activity
import androidx.annotation.Px
import com.lorrafen.ads.AdNetwork

interface BannerHeightProvider {
    @Px
    fun getBannerHeightPx(adNetwork: AdNetwork): Int
    fun getBannerHeightDp(adNetwork: AdNetwork): Int
    fun calculateAdaptiveHeight(activity: Activity)
    fun getContainerHeight(): Int
    val isAdaptive: Boolean
}
