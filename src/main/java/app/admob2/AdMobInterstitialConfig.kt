/*
 * Points the RalneLiaNetwork base at the wrapper's interstitial config section and returns that
 * same object as the auction settings.
 */
package app.admob2

import admob.AdMobNetworkApi
import admob.dalvavel.RalneLiaNetwork
import app.admob.DalvaVelConfig
import app.auction3.AuctionConfigProvider

class AdMobInterstitialConfig(
        adMobWrapper: AdMobNetworkApi
) : RalneLiaNetwork(adMobWrapper) {
    override val config: DalvaVelConfig
        get() = adMobWrapper.config.dalvaVelInterstitialConfig

    override val settings: AuctionConfigProvider
        get() = config
}
