/*
 * Contract for an auction that yields a result asynchronously or on demand.
 */
package app.auction

import io.reactivex.Single

interface Auction<out AdT> {
    fun hasWinner(): Boolean

    fun start(): Single<AuctionResult<@UnsafeVariance AdT>>

    fun complete(): AuctionResult<AdT>
}
