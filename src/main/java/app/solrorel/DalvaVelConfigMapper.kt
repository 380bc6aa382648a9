/*
 * Builds the config for one ad type from the ads DTO. Subclasses choose the spot table, then the
 * prices are rescaled, eligibility is checked, and the inherited calculator computes an auction
 * price config.
 */
package app.solrorel

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.isNetworkConfigured
import ads.tracking.divideByThousand
import app.bidding2.AdPriceCalculator
import com.lorrafen.ads.AdNetwork
import miterix.IxriBexConfig
import miterix.IxriBexConfigImpl
import java.util.NavigableMap
import java.util.TreeMap

internal abstract class DalvaVelConfigMapper(
    protected val adType: AdType,
) : AdPriceCalculator() {

    abstract fun getSpots(adsConfig: AdsConfigDto?): NavigableMap<Double, String>?

    fun isEligible(adsConfig: AdsConfigDto?, spots: NavigableMap<Double, String>): Boolean =
        adsConfig.isNetworkConfigured(adType, AdProvider.DALVAVEL, AdNetwork.MITERIX) && spots.isNotEmpty()

    fun resolve(dto: AdsConfigDto?): IxriBexConfig {
        // Spots are normalized before the eligibility check, so a null table becomes an empty map
        // and makes the config ineligible.
        val spots = normalizePrices(getSpots(dto))
        val isEligible = isEligible(dto, spots)

        val auctionConfig = calculatePrice(dto, dto?.networksConfig?.miterixConfig?.dalvaVelConfig, adType)

        return IxriBexConfigImpl(isEligible, spots, auctionConfig)
    }

    fun normalizePrices(spots: NavigableMap<Double, String>?): NavigableMap<Double, String> {
        val transformed: NavigableMap<Double, String> = TreeMap()

        spots?.forEach {
            // Keys go through divideByThousand into a fresh sorted map, and keys that end up equal
            // keep the value written last.
            transformed[it.key.divideByThousand()] = it.value
        }

        return transformed
    }
}
