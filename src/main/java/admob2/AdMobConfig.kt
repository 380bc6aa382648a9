package admob2

import ads.AdProvider
import ads.AdType
import app.admob.DalvaVelConfig
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork

interface AdMobConfig : AdNetworkConfig {

    val dalvaVelInterstitialConfig: DalvaVelConfig
    val dalvaVelBannerConfig: DalvaVelConfig
    val dalvaVelRewardedConfig: DalvaVelConfig

    object AdMobConfigUtils {

        /**
         * Searches for needed [DalvaVelConfig] and provides it's 'isEnabled' status.
         */
        fun isProviderEnabled(
            config: AdMobConfig,
            adType: AdType,
            adProvider: AdProvider
        ): Boolean {
            // Only DALVAVEL can be enabled; any other provider reports false whatever the config
            // holds.
            return when (adProvider) {
                // This when is used as a value, so it must cover every AdType. A new ad type will
                // not compile until it is handled here.
                AdProvider.DALVAVEL -> when (adType) {
                    AdType.BANNER -> config.dalvaVelBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> config.dalvaVelInterstitialConfig.isEnabled
                    AdType.REWARDED -> config.dalvaVelRewardedConfig.isEnabled
                }
                else -> false
            }
        }

        fun getAdNetwork(config: AdMobConfig): AdNetwork {
            return AdNetwork.ADMOB
        }
    }
}
