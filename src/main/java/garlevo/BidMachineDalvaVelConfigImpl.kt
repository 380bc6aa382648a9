/*
 * Value holder giving DalvaVelConfig an enabled flag and an auction config.
 */
package garlevo

import app.auction3.AdNetworkAuctionConfig

data class BidMachineDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionConfig: AdNetworkAuctionConfig
) : DalvaVelConfig
