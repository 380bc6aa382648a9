/*
 * Converts AdControllerLoadStateInfo to and from a flat Gson JSON object with snake_case keys.
 * Serialization writes five properties. Deserialization reads them back and returns an
 * AdControllerLoadStateInfoImpl, putting empty strings or null in place of missing or null keys.
 */
package com.lorrafen.ads.settings.adapters

import app.ads.mediation.AdControllerLoadStateInfo
import app.ads.mediation.AdControllerLoadStateInfoImpl
import app.json.nullableString
import com.lorrafen.ads.AdNetwork
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import ads.AdProvider
import ads.AdType

internal class AdControllerLoadStateAdapter :
    JsonSerializer<AdControllerLoadStateInfo>,
    JsonDeserializer<AdControllerLoadStateInfo> {

    override fun serialize(
        src: AdControllerLoadStateInfo,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonObject().also { jObject ->
        jObject.addProperty("type", src.type.value)
        jObject.addProperty("impression_id", src.impressionId)
        // Gson stores a null provider or network as JSON null, which deserialize turns back into
        // null.
        jObject.addProperty("provider", src.provider?.value)
        jObject.addProperty("network", src.network?.value)
        jObject.addProperty("creative_id", src.creativeId)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AdControllerLoadStateInfo? {
        // A JSON null or absent element yields no object rather than an exception.
        if (json == null || json.isJsonNull) {
            return null
        }

        json.asJsonObject.apply {
            val type = AdType.fromValue(nullableString("type").orEmpty())
            val impressionId = nullableString("impression_id").orEmpty()
            val provider = nullableString("provider")?.takeIf { it.isNotEmpty() }
                ?.let { AdProvider.fromValue(it) }
            val network = nullableString("network")?.takeIf { it.isNotEmpty() }
                ?.let { AdNetwork.fromValue(it) }
            val creativeId = nullableString("creative_id").orEmpty()
            return AdControllerLoadStateInfoImpl(type, impressionId, provider, network, creativeId)
        }
    }
}
