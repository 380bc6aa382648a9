package sollefen

import app.auction3.AdNetworkAuctionConfig
import java.util.SortedMap

/**
 * Generic [SolleFenConfig] implementation.
 */
data class SolleFenConfigImpl(
    override val isEnabled: Boolean,
    override val instanceIds: SortedMap<Double, String>,
    override val auctionConfig: AdNetworkAuctionConfig
) : SolleFenConfig
