/*
 * Converts a StoredPurchase to and from a flat JSON object with three short keys, holding the
 * purchase JSON, its signature and a saved flag. serialize writes exactly the keys that
 * deserialize reads, so a stored value round-trips only while both sides keep these key strings
 * identical.
 */
package com.lorrafen.billing.entity

import billing3.StoredPurchase
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PurchaseInfoSerializer : JsonDeserializer<StoredPurchase>,
    JsonSerializer<StoredPurchase> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StoredPurchase {
        // A missing key (getAsJsonPrimitive gives null) or a value of the wrong type ends up here
        // and is rethrown as JsonParseException carrying only the message.
        return try {
            val jsonObject = json.asJsonObject
            val originalJson = jsonObject.getAsJsonPrimitive("UfH9AZ").asString
            val signature = jsonObject.getAsJsonPrimitive("3f9B22").asString
            val isSaved = jsonObject.getAsJsonPrimitive("3f5B22").asBoolean

            StoredPurchase(originalJson, signature, isSaved)

        } catch (e: Exception) {
            throw JsonParseException(e.message)
        }
    }

    override fun serialize(
        purchase: StoredPurchase,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The key names must stay in step with deserialize above and with PurchaseSerializer,
        // which shares the first two.
        return JsonObject().apply {
            addProperty("UfH9AZ", purchase.originalJson)
            addProperty("3f9B22", purchase.signature)
            addProperty("3f5B22", purchase.isSaved)
        }
    }
}
