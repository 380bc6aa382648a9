/*
 * Turns a JSON object into an AnalyticsConfig. deserialize requires an object and passes it to
 * parseConfig, which looks for an "analytics" member and builds the server-events and segment
 * parts from it. Without that member, the whole config comes from AnalyticsConfig.createDefault
 * and neither sub-parser runs.
 */
package com.lorrafen.analytics.config

import app.analytics.config.AnalyticsConfig
import serverevents.ServerEventsConfig
import app.json.getIntOrDefault
import app.json.nullableString
import app.properties.PropertiesConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class AnalyticsConfigDeserializer : JsonDeserializer<AnalyticsConfig> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AnalyticsConfig {
        // asJsonObject throws for a non-object element, so an array or primitive fails here
        // instead of falling back to defaults.
        val jObj = json.asJsonObject
        return jObj.parseConfig()
    }

    fun JsonObject.parseConfig(): AnalyticsConfig {
        return if (has("analytics")) {
            val analyticsObject = getAsJsonObject("analytics")
            val serverSideEvents = analyticsObject.parseServerSideEvents()
            val segment = analyticsObject.parseSegment()

            AnalyticsConfig(
                serverEventsConfig = serverSideEvents,
                propertiesConfig = segment,
            )
        } else {
            AnalyticsConfig.createDefault()
        }
    }

    fun JsonObject.parseSegment() = PropertiesConfig(
        segment = nullableString("segment"),
    )

    fun JsonObject.parseServerSideEvents(): ServerEventsConfig =
        if (has("server_side_events")) {
            val serverJson = this.getAsJsonObject("server_side_events")
            // Only the exact value 1 enables events; 0, 2 or a missing key (read with default 0)
            // all leave it disabled.
            val enabled = serverJson.getIntOrDefault("enabled", 0) == 1

            ServerEventsConfig(isEnabled = enabled)
        } else {
            ServerEventsConfig.createDefault()
        }
}
