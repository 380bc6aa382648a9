package achievement

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The achievements asset (achievements/achievements_config.json): the settings block, kept as it
 * is, and one entry per achievement stage.
 */
class VendorListData(
    @SerializedName("settings") val settings: JsonObject? = null,
    @SerializedName("achievements") val achievements: List<AchievementDto> = emptyList()
)
