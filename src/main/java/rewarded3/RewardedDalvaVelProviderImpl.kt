/*
 * Creates a rewarded BidAuction over every adapter from the factory, taking the timeout and
 * minimum price from the current config.
 */
package rewarded3

import android.app.Activity
import ads.AdType
import app.adapter.AdProviderBase
import app.adapter.AdapterSource
import app.auction.Auction
import app.auction.BidAuction
import app.auction2.DalvaVelConfig
import app.rewarded.RewardedAdApi
import impression.BidParams

class RewardedDalvaVelProviderImpl(
    adapterFactory: AdapterSource<RewardedProviderBase<*>>,
    config: DalvaVelConfig
) : AdProviderBase<RewardedProviderBase<*>>(adapterFactory),
    RewardedDalvaVelProvider {

    /**
     * Mutable, so a replaced config affects only auctions created afterwards, since each auction
     * reads its values when it is built.
     */
    override var adInstance: DalvaVelConfig = config

    override fun createImpression(
        activity: Activity,
        impressionId: BidParams,
        price: Double?
    ): Auction<RewardedAdApi> {
        // Each call builds a new auction. The impressionId goes both to the auction and into the
        // params given to the bidders, and a null price is passed through as it is.
        return BidAuction(
            adType = AdType.REWARDED,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.adapters,
            timeoutMillis = adInstance.auctionTimeoutMillis,
            price = price,
            minPrice = adInstance.minPrice,
            params = RewardedDalvaVelParams(activity, impressionId),
        )
    }
}
