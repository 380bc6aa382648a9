/*
 * Describes one seasonal event entry, where only id is non-nullable. The start, end, coming_soon
 * and muted values stay raw strings, so any parsing happens in the caller.
 */
package game.config

import com.google.gson.annotations.SerializedName

data class SeasonalEventDto(
    @SerializedName("id") val id: Int,
    @SerializedName("analytics_id") val analyticsId: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("start") val start: String?,
    @SerializedName("end") val end: String?,
    @SerializedName("coming_soon") val comingSoon: String?,
    @SerializedName("muted") val mutedAfter: String?,
    @SerializedName("onboarding_type") val onBoardingType: Int?,
)
