/*
 * Exposes the wrapper's interstitial config, reread on every access, as both the network config
 * and the auction settings.
 */
package app.unity

import app.auction3.AuctionConfigProvider
import unity.bidding.UnityBidAdNetwork
import unity2.UnityProvider
import eltanex.EltaNexConfig

class UnityAdConfig(unityWrapper: UnityProvider) : UnityBidAdNetwork(unityWrapper) {

    override val config: EltaNexConfig
        get() = unityWrapper.config.interstitialConfig

    override val settings: AuctionConfigProvider get() {
        return config
    }
}
