/*
 * Gson maps three optional safety blocks into these DTOs. The blocks are close_click_ignored,
 * click_through_ignored and broken_render. Each block reads the same four keys: an enabled flag
 * and a network set for inter, and the same pair for rewarded. A missing block or key stays null.
 */
package ads.config2

import com.google.gson.annotations.SerializedName

/**
 * Each of the three blocks may be null on its own, and nothing here requires any of them to be
 * present.
 */
data class SafetyConfigDto(
    @SerializedName("close_click_ignored")
    val closeClickIgnoredConfigDto: CloseClickIgnoredConfigDto? = null,
    @SerializedName("click_through_ignored")
    val clickThroughIgnoredConfigDto: ClickThroughIgnoredConfigDto? = null,
    @SerializedName("broken_render")
    val brokenRenderConfigDto: BrokenRenderConfigDto? = null
) {
    /**
     * Network sets are Set<String?>, so null entries in the JSON array are kept as null elements.
     */
    data class CloseClickIgnoredConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String?>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String?>? = null
    )

    /**
     * Same fields as CloseClickIgnoredConfigDto, but it is a distinct type, so the two cannot be
     * swapped.
     */
    data class ClickThroughIgnoredConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String?>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String?>? = null
    )

    /**
     * Flags are raw Int? values, not Boolean, and an absent key gives null.
     */
    data class BrokenRenderConfigDto(
        @SerializedName("inter_enabled")
        val isInterEnabled: Int? = null,
        @SerializedName("inter_networks")
        val interNetworks: Set<String?>? = null,
        @SerializedName("rewarded_enabled")
        val isRewardedEnabled: Int? = null,
        @SerializedName("rewarded_networks")
        val rewardedNetworks: Set<String?>? = null
    )
}
