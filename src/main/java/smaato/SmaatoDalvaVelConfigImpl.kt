/*
 * Plain value holder for the Smaato config; as a data class it compares by its three fields.
 */
package smaato

import app.auction3.AdNetworkAuctionConfig
import java.util.NavigableMap

internal data class SmaatoDalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val adSpaceIds: NavigableMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : SmaatoDalvaVelConfig
