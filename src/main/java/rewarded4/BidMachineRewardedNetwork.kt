/*
 * BidMachine adapter whose settings and DalvaVel config both resolve to the wrapper's rewarded
 * DalvaVel config, which is read on each access.
 */
package rewarded4

import app.auction3.AuctionConfigProvider
import app.bidmachine.BidMachineNetwork
import bidmachine2.BidMachineBaseAdapter
import garlevo.DalvaVelConfig

class BidMachineRewardedNetwork(
    private val bidMachineWrapper: BidMachineNetwork,
) : BidMachineBaseAdapter(bidMachineWrapper) {

    override val settings: AuctionConfigProvider
        get() = dalvaVelAdapter

    override val dalvaVelAdapter: DalvaVelConfig
        get() = bidMachineWrapper.config.dalvaVelRewardedConfig
}
