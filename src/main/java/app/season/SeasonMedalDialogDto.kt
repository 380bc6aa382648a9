/*
 * Gson shape of a medal dialog entry: the medal plus a title and description, each optional.
 */
package app.season

import app.difficulty.Medal
import com.google.gson.annotations.SerializedName

data class SeasonMedalDialogDto(
    @SerializedName("medal") val medal: Medal? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null
)
