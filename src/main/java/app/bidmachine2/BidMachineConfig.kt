/*
 * Describes the BidMachine network settings: a seller id plus one post bid config per ad type,
 * with the network fixed to BIDMACHINE. canShow allows a placement only for the DALVAVEL provider,
 * and then only when the config for that ad type is enabled.
 */
package app.bidmachine2

import ads.AdProvider
import ads.AdType
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork
import garlevo.DalvaVelConfig

sealed interface BidMachineConfig : AdNetworkConfig {

    /**
     * Seller Id from BidMachine provider
     */
    val sellerId: String

    /**
     * Post bid config for interstitials
     */
    val dalvaVelInterstitialConfig: DalvaVelConfig

    /**
     * Post bid config for banners
     */
    val dalvaVelBannerConfig: DalvaVelConfig

    /**
     * Post bid config for rewarded
     */
    val dalvaVelRewardedConfig: DalvaVelConfig

    override val adNetwork: AdNetwork
        get() = AdNetwork.BIDMACHINE

    /**
     * Any other provider returns false, and the network-wide isEnabled is not checked here.
     */
    override fun canShow(adType: AdType, adProvider: AdProvider): Boolean {
        return when (adProvider) {
            AdProvider.DALVAVEL -> {
                // The when lists banner, interstitial and rewarded with no else, so adding an
                // AdType value requires a branch here.
                when (adType) {
                    AdType.BANNER -> dalvaVelBannerConfig.isEnabled
                    AdType.INTERSTITIAL -> dalvaVelInterstitialConfig.isEnabled
                    AdType.REWARDED -> dalvaVelRewardedConfig.isEnabled
                }
            }

            else -> false
        }
    }
}
