/*
 * Builds a StabilityConfig from JSON and hands the nested stability object to
 * CrashlyticsConfigDeserializer for its crashlytics part. Input that is absent or not an object
 * still returns a config built from the builder's defaults.
 */
package com.lorrafen.stability.config

import com.lorrafen.stability.crashlytics.config.CrashlyticsConfigDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.json.getJsonObjectOrNull
import stabilityconfig.StabilityConfig
import stabilityconfig.StabilityConfigBuilder
import java.lang.reflect.Type

/**
 * The default argument lets callers pass in a different crashlytics deserializer.
 */
internal class StabilityConfigDeserializer(
    private val crashlyticsDeserializer: CrashlyticsConfigDeserializer = CrashlyticsConfigDeserializer(),
) : JsonDeserializer<StabilityConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StabilityConfig {
        // Only JSON shaped like {"stability":{...}} sets a crashlytics config; the stability
        // object, not the root, is passed down along with the outer typeOfT and context.
        val builder = StabilityConfigBuilder.Builder()
        (json as? JsonObject)?.let { jsonObject ->
            jsonObject.getJsonObjectOrNull("stability")?.let { stabilityObject ->
                builder.setCrashlyticsConfig(crashlyticsDeserializer.deserialize(stabilityObject, typeOfT, context))
            }
        }
        return builder.build()
    }
}
