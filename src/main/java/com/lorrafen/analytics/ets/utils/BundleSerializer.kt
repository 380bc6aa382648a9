/*
 * Writes an Android Bundle as a flat JSON object with one property per key. Strings, numbers and
 * booleans keep their JSON type, and any other value becomes its toString text.
 */
package com.lorrafen.analytics.ets.utils

import android.os.Bundle
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class BundleSerializer : JsonSerializer<Bundle> {

    override fun serialize(src: Bundle, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            // A null value falls to the else branch and is stored as the text "null".
            src.keySet().forEach { key ->
                when (val value = src.get(key)) {
                    is String -> addProperty(key, value)
                    is Number -> addProperty(key, value)
                    is Boolean -> addProperty(key, value)
                    else -> addProperty(key, value.toString())
                }
            }
        }
    }
}
