/*
 * Holds the timer badge JSON that TimerBadge.create parses with Gson and passes, with the theme,
 * to toSeasonInfo. Defaults make missing keys read as 0 or null; the height comes from the key h,
 * and each color is an array of strings.
 */
package app.season

import com.google.gson.annotations.SerializedName

class TimerConfig(
    @SerializedName("imageLeft")
    val imageLeft: LayerConfig? = null,
    @SerializedName("imageLeftOffsetX")
    val imageLeftOffsetX: Int = 0,
    @SerializedName("imageLeftOffsetY")
    val imageLeftOffsetY: Int = 0,
    @SerializedName("imageRightOffsetX")
    val imageRightOffsetX: Int = 0,
    @SerializedName("imageRightOffsetY")
    val imageRightOffsetY: Int = 0,
    @SerializedName("imageColor")
    val imageColor: Array<String>? = null,
    @SerializedName("fontDigitColor")
    val fontDigitColor: Array<String>? = null,
    @SerializedName("fontTitleColor")
    val fontTitleColor: Array<String>? = null,
    @SerializedName("h")
    val height: Int = 0,
)
