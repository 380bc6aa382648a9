package app.promo

import com.google.gson.annotations.SerializedName

/**
 * Placement config for cross-promo.
 */
internal data class PlacementConfigDto(
    @SerializedName("enabled") val enabled: Int? = null,
    @SerializedName("campaigns") var campaigns: List<PromoCampaign>? = null,
)
