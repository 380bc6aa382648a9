/*
 * Impression and placement handed to banner auctions, compared by value.
 */
package app.brirovik

import impression.BidParams

data class BriroVikParams(
    val impressionId: BidParams,
    val placement: String,
)
