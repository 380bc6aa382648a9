/*
 * Reduces a remote config object to the JSON text of its "extended_params" member, for passing on
 * as a string.
 */
package com.lorrafen.config.unity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class ExternalConfigDeserializerV2 :
    JsonDeserializer<String> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): String {
        // A missing key yields "{}", so receivers always get a JSON object string. A non-object
        // root, or a non-object "extended_params", throws instead.
        return if (!json.asJsonObject.has("extended_params")) "{}"
        else json.asJsonObject.getAsJsonObject("extended_params").toString()
    }
}
