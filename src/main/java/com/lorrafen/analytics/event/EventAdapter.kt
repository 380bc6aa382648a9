/*
 * Converts an Event to and from JSON shaped as {"name": ..., "params": {...}}. serialize writes
 * each data key through getString, and deserialize puts every param back with putString, so
 * parameter values always come back as strings.
 */
package com.lorrafen.analytics.event

import app.analytics.event.Event
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class EventAdapter : JsonSerializer<Event>, JsonDeserializer<Event> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Event {
        val jsonObject = json.asJsonObject
        // name is required, while params is optional.
        return Event.EventBuilder(name = jsonObject.getAsJsonPrimitive("name").asString)
            .apply {
                if (jsonObject.has("params")) {
                    // asString accepts only primitives, so a param whose value is a nested object
                    // or array throws here.
                    jsonObject.getAsJsonObject("params").entrySet().forEach {
                        putString(it.key, it.value.asString)
                    }
                }
            }
            .build()
    }

    override fun serialize(src: Event, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("name", src.name)
            // params is written only when hasData is true, which matches deserialize treating a
            // missing params key as no data.
            if (src.hasData()) {
                add("params", JsonObject().apply {
                    src.data.keySet().forEach { addProperty(it, src.data.getString(it)) }
                })
            }
        }
    }
}
