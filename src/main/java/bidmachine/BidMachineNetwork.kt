package bidmachine

import app.auction3.AuctionConfigProvider
import bidmachine2.BidMachineBaseAdapter
import app.bidmachine.BidMachineNetwork as BidMachineWrapper
import garlevo.DalvaVelConfig

class BidMachineNetwork(
        private val bidMachineWrapper: BidMachineWrapper
) : BidMachineBaseAdapter(bidMachineWrapper) {

    /**
     * Same object as dalvaVelAdapter, re-read from the wrapper's config on every access.
     */
    override val settings: AuctionConfigProvider
        get() = dalvaVelAdapter


    override val dalvaVelAdapter: DalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelBannerConfig

}
