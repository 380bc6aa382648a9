package ironsource

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import ads.config3.isNetworkConfigured
import ads.tracking.divideByThousand
import app.bidding2.AdPriceCalculator
import com.lorrafen.ads.AdNetwork
import sollefen.SolleFenConfig
import sollefen.SolleFenConfigImpl
import java.util.SortedMap
import java.util.TreeMap

internal abstract class DalvaVelConfigMapper(
    private val adType: AdType
) : AdPriceCalculator() {

    // Enabled only if IronSource dalvavel is configured for this ad type and placements exist.
    fun isDalvaVelAvailable(
        dto: AdsConfigDto?,
        keypoints: SortedMap<Double, String>
    ): Boolean {
        return dto.isNetworkConfigured(adType, AdProvider.DALVAVEL, AdNetwork.IRONSOURCE) &&
                keypoints.isNotEmpty()
    }

    // Format into usable data - format prices to precise values
    // Check availability of dalvavel
    fun buildConfig(dto: AdsConfigDto?): SolleFenConfig {
        // Convert placement prices to precise values.
        val keypoints = getPlacements(dto).normalizePlacements()

        // Availability is checked on the normalized map, so a missing or empty placement map
        // leaves dalvavel disabled.
        val isEnabled = isDalvaVelAvailable(dto, keypoints)
        val dalvaVelConfig = dto?.networksConfig?.ironSourceConfig?.dalvaVelConfig
        // The loss config is computed even when dalvavel is disabled.
        val lossConfig = calculatePrice(dto, dalvaVelConfig, adType)

        return SolleFenConfigImpl(
            isEnabled = isEnabled,
            instanceIds = keypoints,
            auctionConfig = lossConfig
        )
    }

    /**
     * Divides each price key by a thousand; a null receiver yields an empty map. If two keys
     * become equal, the id written last is kept.
     */
    fun SortedMap<Double, String>?.normalizePlacements(): SortedMap<Double, String> {
        val normalizedPlacements = TreeMap<Double, String>()
        this?.forEach { (price, adUnitId) ->
            normalizedPlacements[price.divideByThousand()] = adUnitId
        }

        return normalizedPlacements
    }

    // Should provide either Interstitial or Rewarded placements config
    abstract fun getPlacements(dto: AdsConfigDto?): SortedMap<Double, String>?
}
