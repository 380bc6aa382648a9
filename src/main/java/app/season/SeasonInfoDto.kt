/*
 * Gson target for season extras; every field is nullable and stays null when missing from the
 * JSON.
 */
package app.season

import com.google.gson.annotations.SerializedName

class SeasonInfoDto {
    @SerializedName("topBadgeBg")
    var topBadgeBg: String? = null

    @SerializedName("radialGradientBannerBg")
    var radialGradientBannerBg: Array<String>? = null

    @SerializedName("comingSoonDescription")
    var comingSoonDescription: String? = null

    @SerializedName("gradientRadius")
    var gradientRadius: Int? = null
}
