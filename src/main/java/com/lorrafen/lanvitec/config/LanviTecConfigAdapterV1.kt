/*
 * Parses the whole config DTO with its own Gson, which routes every PromoCampaign value through
 * CampaignAdapter.
 */
package com.lorrafen.lanvitec.config

import app.promo.LanviTecConfigDto
import app.promo.PromoCampaign
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class LanviTecConfigAdapterV1 : JsonDeserializer<LanviTecConfigDto> {

    private val gson = GsonBuilder()
        .registerTypeAdapter(PromoCampaign::class.java, CampaignAdapter())
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LanviTecConfigDto {
        // fromJson returns null for a JSON null input, and that case is turned into a
        // JsonParseException.
        return gson.fromJson(json, LanviTecConfigDto::class.java) ?: run {
            throw JsonParseException("Config not valid")
        }
    }
}
