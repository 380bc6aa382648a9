/*
 * Writes one AdProviderData as a flat JSON object with provider name, start time and duration. It
 * adds the issue, the success flag with the network, and cpm only when each is present.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import app.ads2.AdProviderData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class AdProviderDataSerializer : JsonSerializer<AdProviderData> {

    override fun serialize(
        data: AdProviderData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty("adgroup_name", data.adProvider.value)
        jsonObject.addProperty("start", data.startTimestamp)
        // delta is end minus start; for example, start 1000 and end 1350 give 350.
        jsonObject.addProperty("delta", data.endTimestamp - data.startTimestamp)

        if (data.issue != null) {
            jsonObject.addProperty("issue", data.issue)
        }

        // Failed attempts omit both "successful" and "network"; there is no explicit 0 value.
        if (data.isSuccess) {
            jsonObject.addProperty("successful", 1)
            jsonObject.addProperty("network", data.adNetwork.value)
        }

        // A cpm of 0.0 or below is left out entirely rather than written as zero.
        if (data.cpm > 0.0) {
            jsonObject.addProperty("cpm", data.cpm)
        }

        return jsonObject
    }
}
