/*
 * Resolves banner heights in pixels and dp from the banner_height dimension resource, optionally
 * raised to an adaptive height measured once from an Activity. Until calculateAdaptiveHeight has
 * stored a nonzero height, both getters and getContainerHeight return the resource default. After
 * that, only ADMOB and ADMOB_DALVAVEL banners get the larger of the default and adaptive heights.
 * The container always takes that larger value, whatever the network.
 */
package ads.banner2

import android.app.Activity
import android.content.res.Resources
import app.ads.easybanner.EasyBannerModule
import banner.BannerConfig
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdkUtils
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.R
import kotlin.math.max

internal class BannerHeightController(
    initialConfig: BannerConfig,
    private val resources: Resources
) : BannerHeightProvider {

    /**
     * Mutable after construction: switching it off makes every getter fall back to the default
     * without clearing the stored adaptive heights.
     */
    var adaptiveEnabled: Boolean = initialConfig.isAdaptive
    var adaptiveHeightPx: Int = 0
        private set
    var adaptiveHeightDp: Int = 0
        private set

    override fun getBannerHeightPx(adNetwork: AdNetwork): Int {
        val height = resolveHeight(adNetwork, defaultHeightPx, adaptiveHeightPx)
        EasyBannerModule.instance.log("[BannerHeightController] banner height for $adNetwork: ${height}px")
        return height
    }

    override fun getBannerHeightDp(adNetwork: AdNetwork): Int {
        val height = resolveHeight(adNetwork, defaultHeightDp, adaptiveHeightDp)
        EasyBannerModule.instance.log("[BannerHeightController] banner height for $adNetwork: ${height}dp")
        return height
    }

    override fun calculateAdaptiveHeight(activity: Activity) {
        // Measures at most once, because a nonzero adaptiveHeightPx blocks recalculation; while
        // adaptiveEnabled is false nothing is measured at all.
        if (adaptiveEnabled && adaptiveHeightPx == 0) {
            adaptiveHeightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).height
            adaptiveHeightPx = AppLovinSdkUtils.dpToPx(activity, adaptiveHeightDp)
            EasyBannerModule.instance.log("[BannerHeightController] adaptive height calculated: ${adaptiveHeightPx}px (${adaptiveHeightDp}dp)")
        }
    }

    private fun resolveHeight(adNetwork: AdNetwork, defaultHeight: Int, adaptiveHeight: Int): Int {
        var height = defaultHeight
        // Every network other than ADMOB and ADMOB_DALVAVEL always gets the default height.
        if (adaptiveEnabled && adaptiveHeight != 0) {
            when (adNetwork) {
                AdNetwork.ADMOB,
                AdNetwork.ADMOB_DALVAVEL -> {
                    // Taking max keeps the banner at least its default height: with a 50dp
                    // default, a 60dp adaptive size gives 60 and a 40dp one gives 50.
                    height = max(height, adaptiveHeight)
                }
                else -> {}
            }
        }
        return height
    }

    override fun getContainerHeight(): Int {
        return if (adaptiveEnabled && adaptiveHeightPx != 0) {
            // At least as tall as the height any network can resolve, so the container fits ADMOB
            // banners and default-height banners alike.
            max(adaptiveHeightPx, defaultHeightPx)
        } else {
            defaultHeightPx
        }
    }

    override val isAdaptive: Boolean get() = adaptiveEnabled

    val defaultHeightDp: Int get() = pxToDp(defaultHeightPx)

    val defaultHeightPx: Int get() = resources.getDimensionPixelSize(R.dimen.banner_height)

    private fun pxToDp(px: Int): Int {
        // Truncates toward zero: 131px at density 2.625 is 49.9, which becomes 49dp.
        return (px / resources.displayMetrics.density).toInt()
    }
}
