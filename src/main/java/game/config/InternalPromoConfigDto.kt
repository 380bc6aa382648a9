/*
 * Maps internal_promo to an integer flag and an interval read from interval_days.
 */
package game.config

import com.google.gson.annotations.SerializedName

data class InternalPromoConfigDto(
    @SerializedName("enabled") val enabled: Int,
    @SerializedName("interval_days") val interval: Int
)
