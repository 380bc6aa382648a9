/*
 * Describes the Smaato network settings. Its defaults object holds the logic that implementations
 * delegate to: the network is fixed to SMAATO, and the defaults decide whether a given ad type and
 * provider may show.
 */
package app.ads.smaato

import ads.AdProvider
import ads.AdType
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork
import smaato.SmaatoDalvaVelConfig

interface SmaatoConfig : AdNetworkConfig {

    val dalvaVelBannerConfig: SmaatoDalvaVelConfig

    object SmaatoConfigDefaults {

        fun resolveAdNetwork(config: SmaatoConfig): AdNetwork {
            return AdNetwork.SMAATO
        }

        /**
         * Only post-bid banners can be enabled, through dalvaVelBannerConfig.isEnabled.
         * Interstitial, rewarded and every other provider are false.
         */
        fun isEnabledFor(config: SmaatoConfig, adType: AdType, adProvider: AdProvider): Boolean {
            // The inner when lists every AdType without an else branch, so adding an AdType needs
            // a new branch here before the code compiles.
            return when (adProvider) {
                AdProvider.DALVAVEL -> when (adType) {
                    AdType.BANNER -> config.dalvaVelBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> false
                    AdType.REWARDED -> false
                }

                else -> false
            }
        }

    }

}
