/*
 * Builds an AbTestImpl from a JSON object by copying name and group when present and parsing the
 * custom_events array into a list of server events. Each event goes through a Gson that delegates
 * to ServerEventDeserializerV1, so one event without a name makes the whole test fail with a
 * JsonParseException.
 */
package com.lorrafen.abtest.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import analytics3.AbTest
import analytics3.AbTestImpl
import analytics3.ServerEvent as ServerEventImpl
import java.lang.reflect.Type

/**
 * Describes parsing of [AbTestImpl].
 */
class AbTestDeserializerV1 : JsonDeserializer<AbTest> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbTest {
        val root = json.asJsonObject

        return AbTestImpl().apply {
            // A missing key leaves the value set by AbTestImpl() unchanged, but a JSON null value
            // makes asString throw.
            if (root.has(REC_NAME)) {
                name = root[REC_NAME].asString
            }
            if (root.has(REC_GROUP)) {
                group = root[REC_GROUP].asString
            }
            if (root.has(REC_EVENTS)) {
                events = createGson()
                    .fromJson<Array<ServerEventImpl>>(
                        root.getAsJsonArray(REC_EVENTS),
                        Array<ServerEventImpl>::class.java
                    )
                    .toList()
            }
        }
    }

    /**
     * A new Gson is built on every call that has custom_events; the adapter is registered for the
     * ServerEventImpl alias that the array is read as.
     */
    private fun createGson(): Gson = GsonBuilder()
        .registerTypeAdapter(ServerEventImpl::class.java, ServerEventDeserializerV1())
        .create()

}

internal const val REC_NAME = "name"
internal const val REC_GROUP = "group"
private const val REC_EVENTS = "custom_events"
