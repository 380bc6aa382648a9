/*
 * Fans bind and unregister out to every adapter from the source. Banner requests run as a bid
 * auction across all adapters, with its settings taken from the mutable adInstance.
 */
package app.brirovik

import ads.AdType
import app.adapter.AdProviderBase
import app.adapter.AdapterSource
import app.auction.Auction
import app.auction.BidAuction
import app.auction2.DalvaVelConfig
import app.banner.BannerContainer
import app.banner.BannerPresenter
import impression.BidParams

internal class BriroVikManager(
    adapterFactory: AdapterSource<BriroVikAdapter>,
    override var adInstance: DalvaVelConfig
) : AdProviderBase<BriroVikAdapter>(
    adapterFactory
), BriroVikController {

    /**
     * Every adapter receives the same container, so calling bind again replaces it in each one.
     */
    override fun bind(bannerContainer: BannerContainer) {
        adapterFactory.adapters.forEach {
            it.bind(bannerContainer)
        }
    }

    /**
     * Builds a new auction on each call over all adapters. Timeout and floor price are read from
     * adInstance at call time, so replacing it affects only later requests.
     */
    override fun requestDalvaVel(
        impressionId: BidParams,
        placement: String,
        price: Double?
    ): Auction<BannerPresenter> {
        // BriroVikParams carries impressionId alongside the placement so adapters receive both in
        // one object. The caller's price may be null.
        return BidAuction(
            adType = AdType.BANNER,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.adapters,
            timeoutMillis = adInstance.auctionTimeoutMillis,
            price = price,
            minPrice = adInstance.minPrice,
            params = BriroVikParams(
                impressionId = impressionId,
                placement = placement
            )
        )
    }

    /**
     * Clears the container that bind set in each adapter.
     */
    override fun unregister() {
        adapterFactory.adapters.forEach {
            it.unregister()
        }
    }
}
