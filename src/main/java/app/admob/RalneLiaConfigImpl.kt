/*
 * Immutable holder implementing DalvaVelConfig that keeps the enabled flag, the price-sorted ad
 * unit map and the auction settings exactly as passed in.
 */
package app.admob

import app.auction3.AdNetworkAuctionConfig
import java.util.SortedMap

internal data class RalneLiaConfigImpl(override val isEnabled: Boolean,
                                           override val adUnitIds: SortedMap<Double, String>,
                                           override val auctionConfig: AdNetworkAuctionConfig) : DalvaVelConfig
