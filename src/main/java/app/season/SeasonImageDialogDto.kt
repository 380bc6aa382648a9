/*
 * Gson-mapped dialog content: an optional image layer, title and description, each null when its
 * key is absent.
 */
package app.season

import com.google.gson.annotations.SerializedName

data class SeasonImageDialogDto(
    @SerializedName("image") val image: LayerConfig? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
)
