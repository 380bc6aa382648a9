/*
 * Reads the crashlytics object inside the JSON it is given and sets analytics logging from its
 * analytics_logs_enabled number.
 */
package com.lorrafen.stability.crashlytics.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import crashlytics.CrashlyticsConfig
import crashlytics.CrashlyticsConfigImpl
import app.json.nullableInt
import app.json.getJsonObjectOrNull
import java.lang.reflect.Type

internal class CrashlyticsConfigDeserializer : JsonDeserializer<CrashlyticsConfig> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CrashlyticsConfig {
        // If the input is not an object, or the crashlytics key or the number is missing, the
        // builder's defaults are returned unchanged.
        val builder = CrashlyticsConfigImpl.Builder()
        (json as? JsonObject)?.let { jsonObject ->
            jsonObject.getJsonObjectOrNull("crashlytics")?.let { crashlyticsObject ->
                crashlyticsObject.nullableInt("analytics_logs_enabled")?.let {
                    // Only the value 1 enables logs; for example, 0 or 2 disables them.
                    builder.setAnalyticsLogsEnabled(it.toInt() == 1)
                }
            }
        }
        return builder.build()
    }
}
