/*
 * Serialize-only form of StoredPurchase with readable keys: the purchase JSON, the signature and
 * the product type.
 */
package com.lorrafen.billing.web

import billing3.StoredPurchase
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PurchaseInfoSerializer : JsonSerializer<StoredPurchase> {

    override fun serialize(
        purchase: StoredPurchase,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {
            // The original JSON is nested as an object, not a string; text that is not a JSON
            // object throws here.
            add("json", JsonParser.parseString(purchase.originalJson).asJsonObject)
            addProperty("signature", purchase.signature)
            addProperty("type", purchase.productType)
        }
    }
}
