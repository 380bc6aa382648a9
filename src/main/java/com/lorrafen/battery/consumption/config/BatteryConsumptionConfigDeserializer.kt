/*
 * Builds a BatteryConfig from a JSON document by reading an optional "consumption" object and
 * passing its fields to a BatteryConsumptionConfigImpl builder. Any field that is absent, or input
 * that is not a JSON object, leaves that builder setting at its own default.
 */
package com.lorrafen.battery.consumption.config

import battery.config.BatteryConfig
import battery.config.BatteryConsumptionConfigImpl
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.json.nullableInt
import app.json.getJsonObjectOrNull
import app.json.nullableLong
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

internal class BatteryConsumptionConfigDeserializer : JsonDeserializer<BatteryConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): BatteryConfig {
        val builder = BatteryConsumptionConfigImpl.Builder()

        (json as? JsonObject)?.apply {
            getJsonObjectOrNull("consumption")?.let { consumption ->
                consumption.nullableInt("enabled")
                    ?.let { builder.setEnabled(it == 1) }

                // The interval is given in seconds and stored in milliseconds, so 60 becomes
                // 60000.
                consumption.nullableLong("interval")
                    ?.let { intervalSeconds ->
                        builder.setTrackingIntervalMillis(
                            TimeUnit.SECONDS.toMillis(
                                intervalSeconds
                            )
                        )
                    }
            }
        }

        return builder.build()
    }

}
