/*
 * Gson target for a season's game-config JSON, holding one optional LevelSpec array per difficulty
 * group; absent keys stay null.
 */
package app.season

import com.google.gson.annotations.SerializedName

class SeasonGameConfigDto(
    @SerializedName("easyGroup") val easyGroup: Array<LevelSpec>? = null,
    @SerializedName("mediumGroup") val mediumGroup: Array<LevelSpec>? = null,
    @SerializedName("hardGroup") val hardGroup: Array<LevelSpec>? = null,
    @SerializedName("expertGroup") val expertGroup: Array<LevelSpec>? = null,
)
