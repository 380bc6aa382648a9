/*
 * Shared bid pipeline for ad networks. requestBid stamps the request time, rejects disabled or
 * uninitialized providers with a Failure, computes the bid price, then hands off to the subclass's
 * loadAd. Errors from loadAd's Single become an Internal error Failure, so callers get a value
 * instead of an error signal. Step and priority come from the provider's auction config.
 */
package app.adapter

import com.lorrafen.ads.AdNetwork
import java.math.BigDecimal
import ads.config.AdNetworkSettings
import ads.AdType
import calendar.Calendar2
import solrorel.DalvaVelModule
import io.reactivex.Single

abstract class BaseBidder<ParamsT : Any, AdT, ProviderT : AdNetworkSettings>(
    val adType: AdType,
    val provider: ProviderT,
    val calendar: Calendar2
) : Bidder<ParamsT, AdT> {

    /**
     * Read once at construction, unlike the getters below, which re-read provider settings on each
     * access.
     */
    val adNetwork: AdNetwork = provider.adNetwork
    open val priceOffset: Double
        get() = provider.settings.auctionConfig.step

    override val priority: Int
        get() = provider.settings.auctionConfig.priority

    final override val isEnabled: Boolean
        get() = provider.isEnabled

    final override fun requestBid(
        price: Double?,
        minPrice: Double,
        params: ParamsT
    ): Single<BidResult<AdT>> {
        // Taken before the checks so that loadAd counts time from the moment the bid was asked
        // for.
        val requestedTimestamp = calendar.now()
        // These early failures return before doOnSuccess, so they are not logged as results.
        if (!isEnabled) {
            DalvaVelModule.debug("$adNetwork. $adType adapter disabled")
            return Single.just(
                BidResult.Failure(
                    adNetwork = adNetwork,
                    error = "Provider disabled."
                )
            )
        }
        if (!provider.isInitialized) {
            DalvaVelModule.debug("$adNetwork. Not initialized.")
            return Single.just(
                BidResult.Failure(
                    adNetwork = adNetwork,
                    error = "Provider not initialized."
                )
            )
        }

        val finalPrice = computePrice(price, minPrice)
        DalvaVelModule.info("$adNetwork. Request bid for $adType, with price = $finalPrice")
        return loadAd(finalPrice, params, requestedTimestamp)
            .onErrorReturn {
                DalvaVelModule.debug("$adNetwork. Error on bid for $adType request: $it")
                BidResult.Failure(
                    adNetwork = adNetwork,
                    error = "Internal error."
                )
            }
            .doOnSuccess { logBidResult(it) }
    }

    abstract fun loadAd(
        finalPrice: Double,
        params: ParamsT,
        requestedTimestamp: Long
    ): Single<BidResult<AdT>>

    /**
     * A known price gets the step added in decimal arithmetic to avoid binary rounding: 0.1 plus
     * offset 0.2 gives 0.3, not 0.30000000000000004. A null price falls back to minPrice without
     * the step.
     */
    fun computePrice(price: Double?, minPrice: Double): Double {
        return if (price != null) {
            (BigDecimal(price.toString()) + BigDecimal(priceOffset.toString())).toDouble()
        } else {
            minPrice
        }
    }

    private fun logBidResult(result: BidResult<AdT>) {
        DalvaVelModule.debug("$adNetwork. Result for $adType: $result")
    }
}
