/*
 * Contract for one ad source: requestBid yields a single BidResult, either Success or Failure.
 */
package app.adapter

import io.reactivex.Single

interface Bidder<ParamsT, AdT> {

    val priority: Int
    val isEnabled: Boolean

    fun requestBid(
        price: Double?,
        minPrice: Double,
        params: ParamsT
    ): Single<BidResult<AdT>>
}
