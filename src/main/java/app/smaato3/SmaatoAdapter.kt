/*
 * Narrows the Smaato DalvaVel network to banners. Both config and settings resolve, on each
 * access, to the wrapper's banner DalvaVel config.
 */
package app.smaato3

import app.auction3.AuctionConfigProvider
import app.smaato.SmaatoAdapter as SmaatoWrapper
import app.smaato2.SmaatoDalvaVelNetwork
import smaato.SmaatoDalvaVelConfig

class SmaatoAdapter(smaatoWrapper: SmaatoWrapper) : SmaatoDalvaVelNetwork(smaatoWrapper) {

    override val settings: AuctionConfigProvider
        get() = config

    override val config: SmaatoDalvaVelConfig
        get() = smaatoWrapper.config.dalvaVelBannerConfig
}
