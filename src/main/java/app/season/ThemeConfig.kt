/*
 * Gson mapping for a season theme; each key matches its property name, and every field is
 * nullable.
 */
package app.season

import com.google.gson.annotations.SerializedName

class ThemeConfig(
    @SerializedName("background") val background: Array<SeasonThemeDto>? = null,
    @SerializedName("gridBackground") val gridBackground: String? = null,
    @SerializedName("selectedColors") val selectedColors: ColorPair2? = null,
    @SerializedName("complexityColors") val complexityColors: Array<ComplexityColorDto>? = null,
)
