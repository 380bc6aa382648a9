/*
 * Gson-bound shape of one achievement record, each field tied to its snake_case JSON key;
 * AchievementMapper converts it to Achievement.
 */
package achievement

import com.google.gson.annotations.SerializedName

data class AchievementDto(
        @SerializedName("name") val name: String,
        @SerializedName("icon_res") val iconRes: String,
        @SerializedName("name_res") val nameRes: String,
        @SerializedName("condition") val condition: String,
        @SerializedName("display_progress") val displayProgress: Int,
        @SerializedName("category") val category: String,
        @SerializedName("position") val position: Int,
        @SerializedName("target") val target: Int,
        @SerializedName("points") val points: Int
)
