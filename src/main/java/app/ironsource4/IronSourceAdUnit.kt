/*
 * Rewarded ad unit over SolleFenNetwork. Its config is read from the wrapper's
 * dalvaVelRewardedConfig on each access, and its auction settings are that same object.
 */
package app.ironsource4

import app.auction3.AuctionConfigProvider
import app.ironsource.IronSourceConfig
import sollefen.SolleFenConfig
import app.ironsource2.SolleFenNetwork

class IronSourceAdUnit(
    ironSourceWrapper: IronSourceConfig
) : SolleFenNetwork(ironSourceWrapper) {

    override val config: SolleFenConfig
        get() = ironSourceWrapper.config.dalvaVelRewardedConfig

    override val settings: AuctionConfigProvider
        get() = config
}
