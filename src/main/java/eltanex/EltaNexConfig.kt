package eltanex

import app.auction3.AuctionConfigProvider
import java.util.SortedMap

/**
 * Information provider for Unity DalvaVel.
 */
interface EltaNexConfig : AuctionConfigProvider {

    /**
     * Placement ids keyed by price, kept in the SortedMap's key order.
     */
    val placements: SortedMap<Double, String>
}
