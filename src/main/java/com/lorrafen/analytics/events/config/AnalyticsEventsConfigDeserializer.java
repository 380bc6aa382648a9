/*
 * Turns a JSON element into an analytics events config by handing it to a plain Gson instance with
 * no registered adapters, so the conversion does not call back into this deserializer. A null
 * result is replaced by a default-constructed config.
 */
package com.lorrafen.analytics.events.config;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import eventsconfig.AnalyticsEventsConfig;

import jvminternal.Intrinsics;

/**
 * Robust analytics events config deserializer.
 */
public final class AnalyticsEventsConfigDeserializer implements JsonDeserializer<AnalyticsEventsConfig> {

    public final Gson gson = new Gson();

    @Override
    public AnalyticsEventsConfig deserialize(JsonElement json,
                                             Type typeOfT,
                                             JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        AnalyticsEventsConfig config = gson.fromJson(json, AnalyticsEventsConfig.class);
        // Gson returns null for a JSON null element, so this fallback means callers always receive
        // a config object.
        return config != null ? config : new AnalyticsEventsConfig();
    }

}
