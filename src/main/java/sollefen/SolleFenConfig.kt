package sollefen

import app.auction3.AuctionConfigProvider
import java.util.SortedMap

/**
 * IronSource [AuctionConfigProvider] that provides instanceIds.
 */
interface SolleFenConfig : AuctionConfigProvider {

    /**
     * Price to instanceId map.
     */
    val instanceIds: SortedMap<Double, String>
}
