/*
 * Builds the consent config from JSON by reading consent.e_privacy_frequency and wrapping the
 * resulting day count in a ConsentConfigImpl. When the consent object or the key is absent, the
 * default is kept. Example: {"consent":{"e_privacy_frequency":0}} yields 30, while 14 yields 14.
 */
package com.lorrafen.consent2.config;

import consentconfig.ConsentConfig;
import consentconfig.ConsentConfigImpl;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import jsonutils.JsonUtils;

import java.lang.reflect.Type;

import jvminternal.Intrinsics;

public final class ConsentConfigAdapter implements JsonDeserializer<ConsentConfig> {

    @Override
    public ConsentConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        JsonObject jo = json.getAsJsonObject();
        // Falls back to 30 when the value is missing or below 1
        int privacyFrequencyDays = 30;
        if (jo != null) {
            JsonObject consent = JsonUtils.getJsonObject(jo, "consent");
            if (consent != null) {
                JsonElement privacyFrequencyElement = consent.get("e_privacy_frequency");
                if (privacyFrequencyElement != null) {
                    // A JSON string holding digits, such as "14", parses to 14. An object or array
                    // value throws instead of falling back.
                    int intFrequency = privacyFrequencyElement.getAsInt();
                    if (intFrequency >= 1) {
                        privacyFrequencyDays = intFrequency;
                    }
                }
            }
        }

        // Only the frequency is taken from the JSON; nothing else in the input affects the result.
        return new ConsentConfigImpl(
            privacyFrequencyDays
        );
    }
}
