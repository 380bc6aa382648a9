/*
 * Picks the concrete promo campaign class from the JSON promo_type field and lets a plain Gson
 * fill it.
 */
package com.lorrafen.lanvitec.config

import app.promo.LinkCampaign
import app.promo.PopupCampaign
import app.promo.PromoCampaign
import app.promo.RedirectCampaign
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class CampaignAdapter : JsonDeserializer<PromoCampaign> {

    /**
     * This is a plain Gson without this adapter, so parsing a concrete class never recurses back
     * into deserialize.
     */
    val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PromoCampaign {
        // A missing or unknown promo_type, such as "video", gives an empty PromoCampaign rather
        // than an error. A non-object element throws from asJsonObject.
        return when (json.asJsonObject.get("promo_type")?.asString) {
            "playable" -> gson.fromJson(json, RedirectCampaign::class.java)
            "web" -> gson.fromJson(json, LinkCampaign::class.java)
            "dialog" -> gson.fromJson(json, PopupCampaign::class.java)
            else -> PromoCampaign()
        }
    }
}
