/*
 * Gson shape of a theme background: one colour string, or gradient colour strings with optional
 * stop positions.
 */
package app.season

import com.google.gson.annotations.SerializedName

class SeasonThemeDto(
    @SerializedName("color") val color: String? = null,
    @SerializedName("gradient") val gradient: Array<String>? = null,
    @SerializedName("weights") val weights: FloatArray? = null
)
