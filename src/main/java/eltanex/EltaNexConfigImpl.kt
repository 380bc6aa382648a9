package eltanex

import app.auction3.AdNetworkAuctionConfig
import java.util.SortedMap

/**
 * Default impl for [EltaNexConfig].
 */
internal data class EltaNexConfigImpl(
    override val isEnabled: Boolean,
    override val placements: SortedMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig,
) : EltaNexConfig
