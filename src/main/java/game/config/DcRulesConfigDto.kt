/*
 * Holds the dc_rules block: named probability sets keyed by string, plus two required integers.
 */
package game.config

import com.google.gson.annotations.SerializedName

data class DcRulesConfigDto(
    @SerializedName("predefined_probability") val probabilitySets: HashMap<String, ProbabilitySetDto>,
    @SerializedName("biggest_difficulty") val biggestDifficulty: Int,
    @SerializedName("standard_game_number") val standardGameNumber: Int
)
