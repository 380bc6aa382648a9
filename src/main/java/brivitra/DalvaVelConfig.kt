package brivitra

import app.auction3.AdNetworkConfig
import ads.AdProvider
import ads.AdType
import com.lorrafen.ads.AdNetwork
import sollefen.SolleFenConfig

interface DalvaVelConfig : AdNetworkConfig {

    val dalvaVelInterstitialConfig: SolleFenConfig

    val dalvaVelRewardedConfig: SolleFenConfig

    val appKey: String

    /**
     * Only the DALVAVEL provider can show here, and never for banners; interstitial and rewarded
     * each follow their own isEnabled flag.
     */
    override fun canShow(adType: AdType, adProvider: AdProvider): Boolean = when (adProvider) {
        AdProvider.DALVAVEL -> when (adType) {
            AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
            AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
            AdType.BANNER -> false
        }
        else -> false
    }

    override val adNetwork: AdNetwork get() = AdNetwork.IRONSOURCE

}
