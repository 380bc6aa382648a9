package app.brirovik

import app.adapter.AdProvider
import app.auction.Auction
import app.banner.BannerContainer
import app.banner.BannerPresenter
import impression.BidParams

/**
 * Interface that provides some base methods and delegates all requests to internal adapters.
 */
interface BriroVikController : AdProvider {

    /**
     * Register banner container to show banner after it will be loaded.
     */
    fun bind(bannerContainer: BannerContainer)

    /**
     * Perform banner request based on internal adapters.
     */
    fun requestDalvaVel(
        impressionId: BidParams,
        placement: String,
        price: Double?
    ): Auction<BannerPresenter>

    /**
     * Perform unregister on all adapters.
     */
    fun unregister()
}
