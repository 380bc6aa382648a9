/*
 * Maps one named probability set from dc_rules to one required integer per difficulty key.
 */
package game.config

import com.google.gson.annotations.SerializedName

data class ProbabilitySetDto(
    @SerializedName("easy") val easy: Int,
    @SerializedName("medium") val medium: Int,
    @SerializedName("hard") val hard: Int,
    @SerializedName("expert") val expert: Int
)
