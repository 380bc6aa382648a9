package app.quavonix

import ads.AdProvider
import ads.AdType
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork
import miterix.IxriBexConfig

interface MiterixConfig : AdNetworkConfig {

    val id: String
    val dalvaVelBannerConfig: IxriBexConfig
    val dalvaVelInterstitialConfig: IxriBexConfig

    /**
     * Fixed for every implementation of this interface.
     */
    override val adNetwork: AdNetwork
        get() = AdNetwork.MITERIX

    /**
     * Only post-bid banner and interstitial can be enabled. Rewarded, and every provider other
     * than DALVAVEL, always returns false.
     */
    override fun canShow(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.DALVAVEL -> when (adType) {
                AdType.BANNER -> dalvaVelBannerConfig.isEnabled
                AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                AdType.REWARDED -> false
            }
            else -> false
        }
    }
}
