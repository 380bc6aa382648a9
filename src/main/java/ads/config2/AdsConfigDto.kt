/*
 * Holds ad settings parsed by Gson from JSON keys given in SerializedName. Every field is nullable
 * and defaults to null, so a missing key stays null rather than failing.
 */
package ads.config2

import com.google.gson.annotations.SerializedName

/**
 * The enabled flag is stored as an Int, not a Boolean.
 */
data class AdsConfigDto(
    @SerializedName("enabled") val isEnabled: Int? = null,
    @SerializedName("banner") val bannerConfig: BannerConfig? = null,
    @SerializedName("interstitial") val interstitialConfig: InterstitialConfig? = null,
    @SerializedName("rewarded") val rewardedConfig: RewardedConfigDto? = null,
    @SerializedName("networks") val networksConfig: NetworksConfigDto? = null,
    @SerializedName("safety") val safetyConfig: SafetyConfigDto? = null,
    @SerializedName("analytics_events") val analyticsConfig: AnalyticsConfigDto? = null,
    @SerializedName("testing") val testingConfig: TestingConfigDto? = null
)
