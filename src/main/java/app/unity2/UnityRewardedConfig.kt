/*
 * Unity bidding settings for rewarded ads. Both settings and config return the rewarded config,
 * which is read anew from the wrapper on each access.
 */
package app.unity2

import eltanex.EltaNexConfig
import app.auction3.AuctionConfigProvider
import unity.bidding.UnityBidAdNetwork
import unity2.UnityProvider

class UnityRewardedConfig(
    unityWrapper: UnityProvider
) : UnityBidAdNetwork(unityWrapper) {

    override val settings: AuctionConfigProvider
        get() = config

    override val config: EltaNexConfig
        get() = unityWrapper.config.rewardedConfig
}
