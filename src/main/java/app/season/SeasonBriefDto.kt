/*
 * Gson shape of a season brief pack; JSON fields that are missing keep these defaults.
 */
package app.season

import app.seasons.SeasonType
import com.google.gson.annotations.SerializedName

data class SeasonBriefDto(
    @SerializedName("version") val version: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: SeasonType? = null
)
