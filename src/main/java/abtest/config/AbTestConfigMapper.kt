/*
 * Builds the analytics config from an optional ads DTO, passing each 7-day average through
 * coerceInRangeOrDefault with a lower argument of 1 and a fixed fallback.
 */
package abtest.config

import ads.config2.AdsConfigDto
import ads.config3.coerceInRangeOrDefault
import analytics5.AnalyticsConfig
import analytics5.AnalyticsConfigImpl

/**
 * Maps config from DTO to domain model.
 */
class AbTestConfigMapper {

    fun toConfig(dto: AdsConfigDto?): AnalyticsConfig {
        // Null when the DTO or its analytics section is absent, so every field then reaches
        // coerceInRangeOrDefault as null.
        val analyticsDto = dto?.analyticsConfig

        return AnalyticsConfigImpl(
            averageTimeSeconds7d = analyticsDto?.averageTime7d.coerceInRangeOrDefault(1L, default = 7434L),
            averageClickCount7d = analyticsDto?.averageClick7d.coerceInRangeOrDefault(1, default = 3),
            averageInterImpressionCount7d = analyticsDto?.averageInterImpression7d.coerceInRangeOrDefault(1, default = 35),
            averageBannerImpressionCount7d = analyticsDto?.averageBannerImpression7d.coerceInRangeOrDefault(1, default = 1000)
        )
    }
}
