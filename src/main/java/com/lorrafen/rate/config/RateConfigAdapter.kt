/*
 * A Gson deserializer that finds a rate section either at the top level or nested under ads1 and
 * maps it to RateConfigImpl; any other shape gives a default RateConfigImpl.
 */
package com.lorrafen.rate.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.rate2.RateConfigImpl
import java.lang.reflect.Type

internal class RateConfigAdapter : JsonDeserializer<RateConfigImpl> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RateConfigImpl {
        val jsonObject = json.asJsonObject

        // A top-level rate key wins over ads1; for example, {"ads1":{"rate":{}}} parses the inner
        // rate object, while {"ads1":{}} gives defaults.
        return when {
            jsonObject.has("rate") -> parseRate(jsonObject)
            jsonObject.has("ads1") -> {
                when (jsonObject.getAsJsonObject("ads1").has("rate")) {
                    true -> {
                        val rateObject = jsonObject.getAsJsonObject("ads1")
                        parseRate(rateObject)
                    }
                    false -> RateConfigImpl()
                }
            }
            else -> RateConfigImpl()
        }
    }

    private fun parseRate(rootJsonObject: JsonObject): RateConfigImpl {
        val rateObject = rootJsonObject.getAsJsonObject("rate")
        // A fresh Gson instance without this adapter maps the fields directly instead of recursing
        // back into deserialize.
        return Gson().fromJson(rateObject, RateConfigImpl::class.java)
    }
}
