/*
 * Auction config for Smaato that adds a sorted map from Double keys to ad space ids.
 */
package smaato

import app.auction3.AuctionConfigProvider
import java.util.NavigableMap

interface SmaatoDalvaVelConfig : AuctionConfigProvider {

    val adSpaceIds: NavigableMap<Double, String>
}
