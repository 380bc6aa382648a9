/*
 * Turns a WaterfallAttempt into a flat Gson JSON object holding the ad group and unit names, the
 * CPM, the start time, the delta and a success flag, so Gson can write attempts in that shape.
 */
package com.lorrafen.ads.analytics.waterfall;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

import sdk.core.waterfall.WaterfallAttempt;

public final class WaterfallAttemptSerializer implements JsonSerializer<WaterfallAttempt> {

    @Override
    @NotNull
    public JsonElement serialize(@NotNull WaterfallAttempt data, @NotNull Type typeOfSrc, @NotNull JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("adgroup_name", data.getAdGroupName());
        object.addProperty("adunit_name", data.getAdUnitName());
        object.addProperty("cpm", Double.valueOf(data.getCpm()));
        object.addProperty("start", Long.valueOf(data.getStart()));
        object.addProperty("delta", Long.valueOf(data.getDelta()));
        // A failed attempt leaves the successful key out instead of writing 0, so a missing key is
        // what marks failure.
        if (data.isSuccessful()) {
          object.addProperty("successful", Integer.valueOf(1));
        }
        return object;
    }

}
