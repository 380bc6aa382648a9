package app.smaato3

import app.auction3.AuctionConfigProvider
import smaato.SmaatoWrapper
import app.smaato2.SmaatoDalvaVelNetwork
import smaato.SmaatoDalvaVelConfig

class SmaatoAdapter(smaatoWrapper: SmaatoWrapper) : SmaatoDalvaVelNetwork(smaatoWrapper) {

    /**
     * Auction config and post-bid config are the same object, read from wrapper.config on every
     * call.
     */
    override fun getAuctionConfig(): AuctionConfigProvider {
        return getConfig()
    }

    override fun getConfig(): SmaatoDalvaVelConfig {
        return wrapper.config.dalvaVelConfig
    }
}
