/*
 * Decodes one server event from a JSON object with short keys: n for the name, s for the service
 * and p for a flat map of parameters. deserialize converts the element to an object and passes it
 * to parseServerEvent, which fills a new ServerEventImpl.
 */
package com.lorrafen.abtest.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import analytics3.ServerEvent as ServerEventImpl
import java.lang.reflect.Type

class ServerEventDeserializerV1 : JsonDeserializer<ServerEventImpl> {

    /**
     * Parse ServerEventImpl from json object.
     */
    private fun parseServerEvent(jsonObject: JsonObject): ServerEventImpl {
        return ServerEventImpl().apply {
            // Only the name is required; without it the exception names the missing key, as in
            // "Server event must contain 'n' field".
            if (!jsonObject.has(REC_EVENT_NAME)) {
                throw JsonParseException(EXCEPTION_MESSAGE.format(REC_EVENT_NAME))
            }
            name = jsonObject[REC_EVENT_NAME].asString

            if (jsonObject.has(REC_EVENT_SERVICE)) {
                service = jsonObject[REC_EVENT_SERVICE].asString
            }

            if (jsonObject.has(REC_EVENT_PARAMS)) {
                val map = mutableMapOf<String, String>()
                // Each parameter value is read with asString, so nested objects fail and a number
                // becomes its text, so 5 becomes "5".
                jsonObject.getAsJsonObject(REC_EVENT_PARAMS).entrySet()
                    .forEach { e -> map[e.key] = e.value.asString }

                params = map
            }
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ServerEventImpl {
        // asJsonObject throws IllegalStateException when the element is not an object, such as an
        // array entry that is a plain string.
        return parseServerEvent(json.asJsonObject)
    }

}

private const val REC_EVENT_NAME = "n"
private const val REC_EVENT_SERVICE = "s"
private const val REC_EVENT_PARAMS = "p"

private const val EXCEPTION_MESSAGE = "Server event must contain '%s' field"
