/*
 * Builds an EtsConfig from the nested "analytics"."ets" object. Each of four settings is copied
 * onto EtsConfigImpl.Builder only when its key is present. An absent key, a missing object or a
 * non-object root leaves the builder's own value for that setting.
 */
package com.lorrafen.analytics.ets.config.ets

import app.ets.EtsConfig
import app.ets.EtsConfigImpl
import app.json.nullableInt
import app.json.getJsonObjectOrNull
import app.json.nullableLong
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class EtsConfigDeserializer : JsonDeserializer<EtsConfig> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): EtsConfig {
        val builder = EtsConfigImpl.Builder()
        (json as? JsonObject)?.let {
            it.getJsonObjectOrNull("analytics")?.let {
                it.getJsonObjectOrNull("ets")?.let { etsObject ->
                    etsObject.nullableInt("enabled")?.let { enabled ->
                        builder.setEnabled(enabled == 1)
                    }

                    etsObject.nullableInt("event_lt")?.let { eventLt ->
                        builder.setEventLifetimeDays(eventLt)
                    }

                    // batch_tth is read as a long, while the other three keys are read as ints.
                    etsObject.nullableLong("batch_tth")?.let { batchTth ->
                        builder.setBatchTimeThresholdSeconds(batchTth)
                    }

                    etsObject.nullableInt("batch_th")?.let { batchTh ->
                        builder.setBatchThresholdCount(batchTh)
                    }
                }
            }
        }

        return builder.build()
    }
}
