/*
 * Ties the shared bidding-network base to the rewarded ad settings in the wrapper's config, and
 * returns that same object as both the auction settings and the network config.
 */
package admob.rewarded

import admob.AdMobNetworkApi
import app.admob.DalvaVelConfig
import admob.dalvavel.RalneLiaNetwork
import app.auction3.AuctionConfigProvider

class AdMobBiddingProvider(
    adMobWrapper: AdMobNetworkApi
) : RalneLiaNetwork(adMobWrapper) {

    override val settings: AuctionConfigProvider
        get() = config

    override val config: DalvaVelConfig
        get() = adMobWrapper.config.dalvaVelRewardedConfig
}
