/*
 * Data holder for IxriBexConfig; spots keeps the NavigableMap passed in, with that map's ordering.
 */
package miterix

import app.auction3.AdNetworkAuctionConfig
import java.util.NavigableMap

internal data class IxriBexConfigImpl(
        override val isEnabled: Boolean,
        override val spots: NavigableMap<Double, String>,
        override val auctionConfig: AdNetworkAuctionConfig
) : IxriBexConfig
