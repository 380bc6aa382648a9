/*
 * Holds the per-season JSON content that EventSeason.create parses with Gson; toSeason turns it
 * into an EventSeason.
 */
package app.season

import app.difficulty.Medal
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so keys absent from the JSON stay null; eventImage is a
 * LayerConfig here and becomes a density-scaled DrawableLayer only in toSeason.
 */
class InfoConfig(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("notifications")
    val notifications: SeasonNotificationsDto? = null,
    @SerializedName("eventImage")
    val eventImage: LayerConfig? = null,
    @SerializedName("whatsNew")
    val whatsNew: SeasonImageDialogDto? = null,
    @SerializedName("seasonInfoExtra")
    val seasonInfoExtra: SeasonInfoDto? = null,
    @SerializedName("completed")
    val completed: SeasonImageDialogDto? = null,
    @SerializedName("medals")
    val medals: SeasonImageDialogDto? = null,
    @SerializedName("gold")
    val gold: SeasonMedalDialogDto? = null,
    @SerializedName("silver")
    val silver: SeasonMedalDialogDto? = null,
    @SerializedName("bronze")
    val bronze: SeasonMedalDialogDto? = null,
    @SerializedName("comboMedals")
    val comboMedals: Array<Medal>? = null,
)
