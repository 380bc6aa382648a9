/*
 * Serializes ControllerAttemptData as a JSON array with one element per adProvidersData entry, in
 * list order. Each element is produced by AdProviderDataSerializer through a private Gson.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import app.ads2.AdProviderData
import app.ads2.ControllerAttemptData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ControllerAttemptDataSerializer : JsonSerializer<ControllerAttemptData> {

    /**
     * Built on the first serialize call and reused after that; Kotlin's default lazy is
     * synchronized, so concurrent first calls build it only once.
     */
    private val gsonLazy: Lazy<Gson> = lazy {
        GsonBuilder()
            .registerTypeAdapter(AdProviderData::class.java, AdProviderDataSerializer())
            .create()
    }
    private val gson: Gson by gsonLazy

    override fun serialize(
        data: ControllerAttemptData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // An empty adProvidersData gives an empty array [] rather than null.
        val array = JsonArray()
        for (attempt in data.adProvidersData) {
            // Passing AdProviderData::class.java selects the registered AdProviderDataSerializer
            // for each element.
            val element = gson.toJsonTree(attempt, AdProviderData::class.java)
            array.add(element)
        }
        return array
    }
}
