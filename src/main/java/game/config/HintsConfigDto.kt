package game.config

import com.google.gson.annotations.SerializedName

/**
 * The "hints" object: one set of per-difficulty counts for standard games and one for daily
 * challenges. An absent set is null and gets the mapper's defaults.
 */
data class HintsConfigDto(
    @SerializedName("standard") val standardHints: HintsDto?,
    @SerializedName("dc") val dcHints: HintsDto?
)
