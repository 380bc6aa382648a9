/*
 * Turns a BidAttempt into a flat Gson JSON object with the ad group and unit names, the start time
 * and the delta, and adds the success flag, CPM and issue keys only when they apply.
 */
package com.lorrafen.ads.bid.analytics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

import sdk.core.ads.bid.analytics.BidAttempt;

public final class BidAttemptSerializer implements JsonSerializer<BidAttempt> {

    @Override
    @NotNull
    public JsonElement serialize(@NotNull BidAttempt data, @NotNull Type typeOfSrc, @NotNull JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("adgroup_name", data.getAdGroupName());
        object.addProperty("adunit_name", data.getAdUnitName());
        object.addProperty("start", Long.valueOf(data.getStart()));
        object.addProperty("delta", Long.valueOf(data.getDelta()));
        if (data.isSuccessful()) {
            object.addProperty("successful", Integer.valueOf(1));
        }
        // A zero, negative or NaN CPM fails the > 0 test and leaves the key out; a written CPM is
        // boxed as a Float, not a Double as in the waterfall serializer.
        if (data.getCpm() > 0) object.addProperty("cpm", Float.valueOf(data.getCpm()));
        // The issue key appears only when hasIssue reports one, so its absence means no issue was
        // recorded.
        if (data.hasIssue()) object.addProperty("issue", data.getIssue());
        return object;
    }
}
