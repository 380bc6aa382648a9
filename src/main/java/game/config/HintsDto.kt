/*
 * Maps four required integers, one each for the easy, medium, hard and expert keys.
 */
package game.config

import com.google.gson.annotations.SerializedName

data class HintsDto(
    @SerializedName("easy") val easy: Int,
    @SerializedName("medium") val medium: Int,
    @SerializedName("hard") val hard: Int,
    @SerializedName("expert") val expert: Int
)
