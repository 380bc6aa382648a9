/*
 * Reports Unity as its network and allows ads only through the DalvaVel provider, where
 * interstitial and rewarded ads follow their own enabled flags and banners are never shown.
 */
package unity

import ads.AdProvider
import ads.AdType
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork
import eltanex.EltaNexConfig

interface UnityConfig : AdNetworkConfig {

    val interstitialConfig: EltaNexConfig
    val rewardedConfig: EltaNexConfig

    val gameId: String

    override val adNetwork: AdNetwork
        get() = AdNetwork.UNITY

    override fun canShow(adType: AdType, adProvider: AdProvider): Boolean = when (adProvider) {
        // This inner when has no else branch, so a new AdType value must be handled here before
        // the code compiles.
        AdProvider.DALVAVEL -> when (adType) {
            AdType.BANNER -> false
            AdType.INTERSTITIAL -> interstitialConfig.isEnabled
            AdType.REWARDED -> rewardedConfig.isEnabled
        }
        else -> false
    }

}
