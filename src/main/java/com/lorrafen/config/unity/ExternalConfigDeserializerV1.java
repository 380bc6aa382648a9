/*
 * Gson deserializer that reads one string out of the "extended_params" object of a JSON object,
 * picking the entry by extendedParamKey and returning an empty string when the object or the entry
 * is missing.
 */
package com.lorrafen.config.unity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ExternalConfigDeserializerV1 implements JsonDeserializer<String> {
    /**
     * Must be set before deserialize runs; it names the entry read from extended_params.
     */
    public String extendedParamKey;

    @Override
    public String deserialize(final JsonElement json, final Type typeOfT,
                              final JsonDeserializationContext context)
            throws JsonParseException {
        if (!json.getAsJsonObject().has("extended_params")) {
            return "";
        }
        final JsonObject extendedParams = json.getAsJsonObject()
                .getAsJsonObject("extended_params");
        if (extendedParams.has(extendedParamKey)) {
            return extendedParams.get(extendedParamKey).getAsString();
        } else {
            return "";
        }
    }
}
