/*
 * Reads and writes a nullable SafetyInfo as a Gson JSON object holding the impression id, ad type
 * value, creative id and network value. Null maps to JSON null in both directions. Deserialization
 * fills any missing string field with an empty string before building a SafetyInfoImpl.
 */
package com.lorrafen.ads.settings.adapters

import app.json.nullableString
import com.lorrafen.ads.AdNetwork
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import ads.AdType
import app.ads.safety.SafetyInfo
import app.ads.safety.SafetyInfoImpl
import impression.id.ImpressionId

internal class SafetyInfoAdapterV1 :
    JsonSerializer<SafetyInfo?>,
    JsonDeserializer<SafetyInfo?> {

    override fun serialize(
        safetyInfo: SafetyInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Returning JsonNull keeps the output parseable, and deserialize maps it back to null.
        if (safetyInfo == null) {
            return JsonNull.INSTANCE
        }
        return JsonObject().also { jsonObject ->
            jsonObject.addProperty("id", safetyInfo.id.id)
            jsonObject.addProperty("type", safetyInfo.adType.value)
            jsonObject.addProperty("creative_id", safetyInfo.creativeId)
            jsonObject.addProperty("network", safetyInfo.adNetwork.value)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SafetyInfo? {
        if (json == null || json.isJsonNull) {
            return null
        }
        json.asJsonObject.run {
            // Absent fields become empty strings instead of failing, so ImpressionId and fromValue
            // always get a non-null argument.
            val id = ImpressionId(nullableString("id").orEmpty())
            val type = AdType.fromValue(nullableString("type").orEmpty())
            val creativeId = nullableString("creative_id").orEmpty()
            // Unlike the load-state adapter, network is not optional here: an absent value still
            // reaches AdNetwork.fromValue as an empty string.
            val network = AdNetwork.fromValue(nullableString("network").orEmpty())
            return SafetyInfoImpl(
                id = id,
                adType = type,
                creativeId = creativeId,
                adNetwork = network
            )
        }
    }
}
