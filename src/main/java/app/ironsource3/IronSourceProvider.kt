package app.ironsource3

import app.ironsource.IronSourceConfig
import app.ironsource2.SolleFenNetwork
import app.auction3.AuctionConfigProvider
import sollefen.SolleFenConfig

/**
 * Both getters read ironSourceWrapper on every access, so a replaced dalvaVelConfig is picked up.
 */
class IronSourceProvider(
    ironSourceWrapper: IronSourceConfig
) : SolleFenNetwork(ironSourceWrapper) {

    override val config: SolleFenConfig
        get() = ironSourceWrapper.config.dalvaVelInterstitialConfig

    override val settings: AuctionConfigProvider
        get() = config
}
