/*
 * Writes a WaterfallNetworkAttempt as a JSON object with network name, placement, delta and cpm,
 * plus a success flag.
 */
package com.lorrafen.ads.controller.analytics.waterfall

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import waterfall.WaterfallNetworkAttempt

internal class WaterfallNetworkAttemptSerializer : JsonSerializer<WaterfallNetworkAttempt> {

    override fun serialize(
        data: WaterfallNetworkAttempt,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty("networkName", data.networkName)
        jsonObject.addProperty("networkPlacement", data.networkPlacement)
        jsonObject.addProperty("delta", data.delta)

        // Only successful attempts get "successful": 1; failures leave the key out instead of
        // writing 0.
        if (data.isSuccess) {
            jsonObject.addProperty("successful", 1)
        }

        // Unlike AdProviderDataSerializer, cpm is always written here, including zero.
        jsonObject.addProperty("cpm", data.cpm)

        return jsonObject
    }
}
