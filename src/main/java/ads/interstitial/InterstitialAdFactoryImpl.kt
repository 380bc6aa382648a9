/*
 * Builds a new BidAuction for each request. The auction takes its adapters from the AdapterSource,
 * and its timeout and minimum price from whatever DalvaVelConfig is current at call time.
 */
package ads.interstitial

import ads.AdType
import android.app.Activity
import app.ads.interstitial.InterstitialAd2
import app.adapter.AdProviderBase
import app.adapter.AdapterSource
import app.auction.Auction
import app.auction.BidAuction
import app.auction2.DalvaVelConfig
import impression.BidParams

internal class InterstitialAdFactoryImpl(
    adapterFactory: AdapterSource<InterstitialAdBase<*>>,
    config: DalvaVelConfig,
) : AdProviderBase<InterstitialAdBase<*>>(adapterFactory), InterstitialAdFactory {

    /**
     * Mutable, so swapping the config affects only auctions created afterwards. Timeout and
     * minimum price are read once, when createAd runs.
     */
    override var adInstance: DalvaVelConfig = config

    override fun createAd(activity: Activity, impressionId: BidParams, price: Double?): Auction<InterstitialAd2> {
        // impressionId goes to the auction itself and also, together with the activity, into the
        // params object that the interstitial bidders are typed on.
        return BidAuction(
            adType = AdType.INTERSTITIAL,
            impressionId = impressionId,
            dalvaVelAdapters = adapterFactory.adapters,
            timeoutMillis = adInstance.auctionTimeoutMillis,
            price = price,
            minPrice = adInstance.minPrice,
            params = InterstitialDalvaVelParams(
                activity = activity,
                impressionId = impressionId,
            ),
        )
    }
}
