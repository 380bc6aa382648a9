/*
 * Gson shape of one notification's title and body, both optional.
 */
package app.season

import com.google.gson.annotations.SerializedName

data class SeasonNotificationDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null
)
