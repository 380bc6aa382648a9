/*
 * Turns an ads config DTO into a Smaato config for one ad type. Subclasses pick the price-keyed
 * placements, this class rescales and sorts them, and it decides whether the network is enabled.
 * The auction config comes from the inherited price calculator. Callers only need toConfig.
 */
package dalvavel

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.isNetworkConfigured
import ads.tracking.divideByThousand
import app.bidding2.AdPriceCalculator
import com.lorrafen.ads.AdNetwork
import smaato.SmaatoDalvaVelConfig
import smaato.SmaatoDalvaVelConfigImpl
import java.util.NavigableMap
import java.util.TreeMap

/**
 * Maps [AdsConfigDto] to [SmaatoDalvaVelConfig].
 */
internal abstract class DalvaVelConfigMapper(
    private val adType: AdType
) : AdPriceCalculator() {

    /**
     * Extracts placements from [AdsConfigDto].
     */
    protected abstract fun extractPlacements(dto: AdsConfigDto?): NavigableMap<Double, String>?

    private fun isDalvaVelEligible(
        dto: AdsConfigDto?,
        adSpaceIds: NavigableMap<Double, String>
    ): Boolean {
        // Needs both the network flag for this ad type and at least one placement, so an empty map
        // disables the config even when the network is configured.
        return dto.isNetworkConfigured(
            adType = adType,
            adProvider = AdProvider.DALVAVEL,
            adNetwork = AdNetwork.SMAATO
        ) && adSpaceIds.isNotEmpty()
    }

    fun toConfig(dto: AdsConfigDto?): SmaatoDalvaVelConfig {
        // The check runs on the normalized map, which is empty when the placements are null.
        val adSpaceIds = normalizePrices(extractPlacements(dto))
        val isEnabled = isDalvaVelEligible(dto, adSpaceIds)

        val dalvavelConfig = dto?.networksConfig?.smaatoConfig?.dalvaVelConfig
        val auctionConfig = calculatePrice(
            dto,
            dalvavelConfig,
            adType
        )

        return SmaatoDalvaVelConfigImpl(
            isEnabled = isEnabled,
            adSpaceIds = adSpaceIds,
            auctionConfig = auctionConfig
        )
    }

    /**
     * Normalizes the price keys and sorts the entries by price.
     */
    private fun normalizePrices(entries: NavigableMap<Double, String>?): NavigableMap<Double, String> {
        // Each key goes through divideByThousand, and the TreeMap sorts the results in ascending
        // order. If two keys give the same result, the later entry overwrites the earlier one.
        return (entries ?: emptyMap())
            .mapKeysTo(TreeMap<Double, String>()) { (price, _) ->
                price.divideByThousand()
            }
    }
}
