/*
 * Builds an auction config for one ad type from two optional sources. The price comes from a
 * NumericSettings step, then the per-format AdsConfigDto step, then a fixed default. The priority
 * comes only from NumericSettings. Both values pass through coerceInRangeOrDefault before going
 * into AdNetworkAuctionConfigImpl.
 */
package app.bidding2

import ads.AdType
import ads.config2.AdsConfigDto
import ads.config2.NumericSettings
import ads.config3.coerceInRangeOrDefault
import ads.tracking.divideByThousand
import app.auction3.AdNetworkAuctionConfig
import app.auction3.AdNetworkAuctionConfigImpl

internal abstract class AdPriceCalculator {

    fun calculatePrice(
        adsDto: AdsConfigDto?,
        dalvaVelDto: NumericSettings?,
        adType: AdType
    ): AdNetworkAuctionConfig {
        // A banner falls back to 0.05 and both full-screen types fall back to 1.0 when neither
        // step is usable; the when is exhaustive over AdType, so a new type needs a branch here
        // and below.
        val price = when (adType) {
            AdType.BANNER -> resolvePrice(
                dalvaVelDto?.bannerStep,
                adsDto?.bannerConfig?.dalvaVel?.priceFloorStep,
                0.05
            )
            AdType.INTERSTITIAL -> resolvePrice(
                dalvaVelDto?.interStep,
                adsDto?.interstitialConfig?.dalvaVel?.priceFloorStep,
                1.0
            )
            AdType.REWARDED -> resolvePrice(
                dalvaVelDto?.rewardedStep,
                adsDto?.rewardedConfig?.dalvaVelConfig?.priceFloorStep,
                1.0
            )
        }
        // Priority has no per-format fallback: a null settings object or field leaves it to
        // coerceInRangeOrDefault with default 0.
        val priority = when (adType) {
            AdType.BANNER -> dalvaVelDto?.bannerPriority.coerceInRangeOrDefault(0, default = 0)
            AdType.INTERSTITIAL -> dalvaVelDto?.interPriority.coerceInRangeOrDefault(0, default = 0)
            AdType.REWARDED -> dalvaVelDto?.rewardedPriority.coerceInRangeOrDefault(0, default = 0)
        }
        return AdNetworkAuctionConfigImpl(
            price,
            priority
        )
    }

    fun resolvePrice(primaryValue: Double?, secondaryValue: Double?, defaultValue: Double): Double {
        // A positive primary value wins, otherwise a non-negative secondary value, otherwise the default
        val price = primaryValue.coerceInRangeOrDefault(
            0.0,
            true,
            default = secondaryValue.coerceInRangeOrDefault(0.0, default = defaultValue)
        )
        // The fallback default also goes through divideByThousand, so defaults and server steps
        // end up in the same unit.
        return price.divideByThousand()
    }

}
