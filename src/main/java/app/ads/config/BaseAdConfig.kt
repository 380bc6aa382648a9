/*
 * Turns an optional AdsConfigDto into a DalvaVelConfig for one ad type. Each resolve method gets
 * its raw value through the subclass's dalvaVelSettings and passes it, with this type's minimum
 * and default, to coerceInRangeOrDefault. isEnabledFor combines the isEnabled flag with a check
 * for an enabled network, and mapDalvaVelConfig gathers all four results. No state is kept between
 * calls, so the dto is read again on every call.
 */
package app.ads.config

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config2.DalvaVelSettings
import ads.config3.coerceInRangeOrDefault
import ads.config3.hasEnabledNetwork
import ads.config3.toBooleanOrDefault
import ads.tracking.divideByThousand
import app.auction2.DalvaVelConfig
import app.auction2.DalvaVelConfigImpl
import app.auction3.AdNetworkConfig

abstract class BaseAdConfig(
    val adType: AdType,
    val minAuctionTimeoutMillis: Long,
    val defaultAuctionTimeoutMillis: Long,
    val minPrice: Double,
    val defaultMinPrice: Double,
    val minPriceStep: Double,
    val defaultPriceStep: Double
) {

    // region Auction

    fun resolveAuctionTimeout(dto: AdsConfigDto?): Long {
        // A null dto or missing settings gives a null value here, and that null is passed to
        // coerceInRangeOrDefault together with the default.
        val value = dalvaVelSettings(dto)?.timeout
        return value.coerceInRangeOrDefault(
            min = minAuctionTimeoutMillis,
            default = defaultAuctionTimeoutMillis
        )
    }

    fun resolveMinPrice(dto: AdsConfigDto?): Double {
        val value = dalvaVelSettings(dto)?.minPrice
        return value.coerceInRangeOrDefault(
            min = minPrice,
            default = defaultMinPrice
        )
    }

    fun resolvePriceFloorStep(dto: AdsConfigDto?): Double {
        val value = dalvaVelSettings(dto)?.priceFloorStep
        return value.coerceInRangeOrDefault(
            min = minPriceStep,
            default = defaultPriceStep
        )
    }

    fun isEnabledFor(dto: AdsConfigDto?, adNetworkConfigsMap: Map<String, AdNetworkConfig>): Boolean {
        val isEnabled = dalvaVelSettings(dto)?.isEnabled
        // The fallback is true, so the network check decides unless the flag converts to false.
        if (isEnabled.toBooleanOrDefault(defaultValue = true).not()) {
            return false
        }

        val networks = dalvaVelSettings(dto)?.networks
        // Networks are matched against the given configs for this subclass's adType, and only for
        // the DALVAVEL provider.
        return networks.hasEnabledNetwork(
            adType = adType,
            adProvider = AdProvider.DALVAVEL,
            adNetworkConfigsMap = adNetworkConfigsMap
        )
    }

    fun mapDalvaVelConfig(dto: AdsConfigDto?, adNetworkConfigsMap: Map<String, AdNetworkConfig>): DalvaVelConfig {
        return DalvaVelConfigImpl(
            isEnabled = isEnabledFor(dto, adNetworkConfigsMap),
            auctionTimeoutMillis = resolveAuctionTimeout(dto),
            minPrice = resolveMinPrice(dto).divideByThousand(),
            priceFloorStep = resolvePriceFloorStep(dto).divideByThousand()
        )
    }

    // endregion

    // region Utils

    abstract fun dalvaVelSettings(dto: AdsConfigDto?): DalvaVelSettings?

    // endregion
}
