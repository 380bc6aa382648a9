/*
 * Extends the auction config provider with spots, sorted by Double key.
 */
package miterix

import app.auction3.AuctionConfigProvider
import java.util.NavigableMap

interface IxriBexConfig : AuctionConfigProvider {
    val spots: NavigableMap<Double, String>
}
