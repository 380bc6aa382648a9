package app.ironsource3

import app.ironsource.IronSourceInstance
import app.ironsource2.SolleFenNetwork
import app.auction3.AuctionConfigProvider
import sollefen.SolleFenConfig

/**
 * Both getters read ironSourceWrapper on every access, so a replaced dalvaVelConfig is picked up.
 */
class IronSourceProvider(
    ironSourceWrapper: IronSourceInstance
) : SolleFenNetwork(ironSourceWrapper) {

    override val config: SolleFenConfig
        get() = ironSourceWrapper.ironSourceConfig.dalvaVelConfig

    override val settings: AuctionConfigProvider
        get() = config
}
