package app.promo

import com.google.gson.annotations.SerializedName

/**
 * Configuration for cross-promo.
 */
internal data class LanviTecConfigDto(
    @SerializedName("main") var mainConfig: PlacementConfigDto? = null,
    @SerializedName("rewarded") var rewardedConfig: PlacementConfigDto? = null,
    @SerializedName("cache_error_analytics_threshold") var cacheErrorAnalyticsThreshold: Int? = null,
    @SerializedName("cache_error_skip_threshold") var cacheErrorSkipThreshold: Int? = null,
)
