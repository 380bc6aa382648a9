/*
 * Points both settings and dalvaVelAdapter at the wrapper's dalvaVel interstitial config, which is
 * read again from bidMachineWrapper.config on each access.
 */
package app.bidmachine3

import app.auction3.AuctionConfigProvider
import bidmachine2.BidMachineBaseAdapter
import app.bidmachine.BidMachineNetwork

class BidMachineNetworkAdapter(
    private val bidMachineWrapper: BidMachineNetwork
) : BidMachineBaseAdapter(bidMachineWrapper) {

    override val settings: AuctionConfigProvider
        get() = dalvaVelAdapter

    override val dalvaVelAdapter
        get() = bidMachineWrapper.config.dalvaVelInterstitialConfig
}
