package app.adapter

import ss.x_2

internal interface Bidder<ParamsT, AdT> {

    val priority: Int
    val isEnabled: Boolean

    /**
     * price may be null, and BaseBidder then uses minPrice unchanged.
     */
    fun requestBid(
        price: Double?,
        minPrice: Double,
        params: ParamsT
    ): x_2<BidResult<AdT>>
}
