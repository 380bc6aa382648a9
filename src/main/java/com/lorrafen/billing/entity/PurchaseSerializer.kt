/*
 * Stores a Purchase as a two-key JSON object with its original JSON and signature, and rebuilds it
 * from that object. It uses the same key strings as the StoredPurchase serializer, so both formats
 * agree on these two fields.
 */
package com.lorrafen.billing.entity

import com.android.billingclient.api.Purchase
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PurchaseSerializer : JsonDeserializer<Purchase>, JsonSerializer<Purchase> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Purchase {
        return try {
            val jsonObject = json.asJsonObject
            val originalJson = jsonObject.getAsJsonPrimitive("UfH9AZ").asString
            val signature = jsonObject.getAsJsonPrimitive("3f9B22").asString
            // The Purchase constructor parses originalJson, so malformed purchase JSON fails here;
            // like a missing key, it is wrapped into JsonParseException.
            Purchase(originalJson, signature)

        } catch (e: Exception) {
            throw JsonParseException(e.message)
        }
    }

    override fun serialize(
        purchase: Purchase,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            addProperty("UfH9AZ", purchase.originalJson)
            addProperty("3f9B22", purchase.signature)
        }
    }
}
