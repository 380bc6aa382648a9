/*
 * Configuration contract mapping sorted price keys to ad unit identifiers.
 */
package app.admob

import app.auction3.AuctionConfigProvider
import java.util.SortedMap

interface DalvaVelConfig : AuctionConfigProvider {

    val adUnitIds: SortedMap<Double, String>
}
