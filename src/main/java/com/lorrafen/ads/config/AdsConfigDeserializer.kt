/*
 * Reads AdsConfigDto from the "ads" member of a root JSON object using a separate plain Gson, and
 * falls back to a default AdsConfigDto.
 */
package com.lorrafen.ads.config

import app.json.getJsonObjectOrNull
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ads.config2.AdsConfigDto

/**
 * Adapter to deserialize AdsConfigDto only from "ads" field .
 */
internal class AdsConfigDeserializer : JsonDeserializer<AdsConfigDto> {

    /**
     * A plain Gson has no adapters registered, so parsing the nested object uses reflection and
     * never calls back into this deserializer.
     */
    private val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AdsConfigDto {
        // Gson's asJsonObject throws IllegalStateException if the root is not a JSON object.
        val rootObject = json.asJsonObject
        val configObject = rootObject.getJsonObjectOrNull("ads")
        // For a null element Gson returns null, and then the default AdsConfigDto() is returned
        // instead.
        return gson.fromJson(configObject, AdsConfigDto::class.java) ?: AdsConfigDto()
    }
}
