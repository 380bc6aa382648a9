/*
 * Builds a BatteryConfig by handing the "battery" object to the injected consumption deserializer
 * and attaching its result to BatteryConfigImpl.Builder. A missing object or a non-object root
 * leaves the builder's defaults.
 */
package com.lorrafen.battery.config

import battery.BatteryConfig
import battery.BatteryConfigImpl
import app.json.getJsonObjectOrNull
import com.lorrafen.battery.consumption.config.BatteryConsumptionConfigDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * A different consumption deserializer can be passed in; by default a new one is created.
 */
internal class BatteryConfigDeserializer(
    private val batteryConsumptionConfigDeserializer: BatteryConsumptionConfigDeserializer = BatteryConsumptionConfigDeserializer()
) : JsonDeserializer<BatteryConfig> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BatteryConfig? {
        val builder = BatteryConfigImpl.Builder()

        (json as? JsonObject)?.let {
            it.getJsonObjectOrNull("battery")?.let { batteryObject ->
                val batteryConfig = batteryConsumptionConfigDeserializer.deserialize(batteryObject, typeOfT, context)
                builder.withConsumptionConfig(batteryConfig)
            }
        }

        return builder.build()
    }
}
