/*
 * Holds a season map's theme as Gson reads it; toLevelTheme turns it into a SeasonLevelMap.
 */
package app.season

import com.google.gson.annotations.SerializedName

/**
 * Colour fields are arrays of strings; pickByTheme picks one using the current theme before
 * Color.parseColor reads it, and background is picked the same way. Size fields are unscaled
 * numbers that toLevelTheme copies and then multiplies by screen density. Absent keys stay null or
 * zero, and null entries in medals, snake and images stay null after scaling.
 */
class ThemeDto (
        @SerializedName("background") val background: Array<SeasonThemeDto>? = null,
        @SerializedName("snakeColor") val snakeColor: Array<String>? = null,
        @SerializedName("snakeMiddleCount") val snakeMiddleCount: Int = 0,
        @SerializedName("medals") val medals: Array<LeveledDto?>? = null,
        @SerializedName("snake") val snake: Array<LayerConfig?>? = null,
        @SerializedName("images") val images: Array<LayerConfig?>? = null,
        @SerializedName("footer") val footer: LayerConfig? = null,
        @SerializedName("levelsCount") val levelsCount: Int = 0,
        @SerializedName("locked") val locked: LayerConfig? = null,
        @SerializedName("lockedIconColor") val lockedIconColor: Array<String>? = null,
        @SerializedName("lockedBackgroundColor") val lockedBackgroundColor: Array<String>? = null,
        @SerializedName("levelLabelBackgroundColor") val levelLabelBackgroundColor: Array<String>? = null,
        @SerializedName("progressBackgroundColor") val progressBackgroundColor: Array<String>? = null,
        @SerializedName("progressForegroundColor") val progressForegroundColor: Array<String>? = null,
        @SerializedName("passedBackgroundColor") val passedBackgroundColor: Array<String>? = null,
        @SerializedName("fontColor") val fontColor: Array<String>? = null,
        @SerializedName("activeFontColor") val activeFontColor: Array<String>? = null,
        @SerializedName("medalBackgroundColor") val medalBackgroundColor: Array<String>? = null,
        @SerializedName("medalBackgroundSize") var medalBackgroundSize: Int = 0,
        @SerializedName("medalBackgroundOffsetY") var medalBackgroundOffsetY: Int = 0,
        @SerializedName("fontSize") var fontSize: Int = 0,
        @SerializedName("levelLabelSize") var levelLabelSize: Int = 0,
        @SerializedName("passedLabelSize") var passedLabelSize: Int = 0,
        @SerializedName("progressLineSize") var progressLineSize: Int = 0,
        @SerializedName("topOffset") var topOffset: Int = 0
)
