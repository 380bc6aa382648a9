package com.lorrafen.sudoku.sdk.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import game.config.ExternalConfigDto
import java.lang.reflect.Type

/**
 * Reads the game's own settings from the "extended_params" object of the remote config (the same
 * object the Unity side reads). A config without it gives a DTO of defaults.
 */
class ExternalConfigDeserializer : JsonDeserializer<ExternalConfigDto> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ExternalConfigDto {
        val params = json.asJsonObject.getAsJsonObject("extended_params") ?: JsonObject()
        // A plain Gson: the context would call this deserializer again for the same type.
        return Gson().fromJson(params, ExternalConfigDto::class.java)
    }
}
