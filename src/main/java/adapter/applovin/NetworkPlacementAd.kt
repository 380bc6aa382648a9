/*
 * Marks impression data that also carries the mediated network's placement, which may be null.
 */
package adapter.applovin

import impression.ImpressionData

internal interface NetworkPlacementAd : ImpressionData {

    val networkPlacement: String?
}
