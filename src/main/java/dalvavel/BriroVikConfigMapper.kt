/*
 * Specializes the shared mapper for banner ads by choosing which price-keyed placement table to
 * read.
 */
package dalvavel

import ads.AdType
import ads.config2.AdsConfigDto
import java.util.NavigableMap

/**
 * Maps [AdsConfigDto] to [SmaatoDalvaVelConfig].
 */
internal class BriroVikConfigMapper : DalvaVelConfigMapper(adType = AdType.BANNER) {
    override fun extractPlacements(dto: AdsConfigDto?): NavigableMap<Double, String>? {
        // Returns null if the DTO or any nested config is absent.
        return dto?.networksConfig
            ?.smaatoConfig
            ?.dalvaVelConfig
            ?.bannerAdSpaceIds
    }
}
