/*
 * Turns a JSON object into an AbAutoDistributorConfigImpl holding a timeout and a map of the tests
 * object's keys to their string values.
 */
package com.lorrafen.abtest.autodistributor.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.json.nullableLong
import autodistributor.AbAutoDistributorConfigImpl
import java.lang.reflect.Type

/**
 * Describes parsing of [AbAutoDistributorConfigImpl].
 */
class AbAutoDistributorDeserializer : JsonDeserializer<AbAutoDistributorConfigImpl> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbAutoDistributorConfigImpl {
        val root = json.asJsonObject
        // Uses 3 whenever nullableLong returns null for the timeout key.
        val timeout = root.nullableLong(KEY_TIMEOUT) ?: 3L
        // The tests object is required: getAsJsonObject gives null when the key is missing, and
        // calling entrySet on that throws.
        val abTestsList = root.getAsJsonObject(KEY_TESTS).entrySet()
        // asString throws when a value is a nested object, so each entry must be a primitive.
        val abTestsMap = abTestsList.map { entry ->
            entry.key to entry.value.asString
        }.toMap()

        return AbAutoDistributorConfigImpl(timeout, abTestsMap)
    }

}

private const val KEY_TIMEOUT = "timeout"
private const val KEY_TESTS = "tests"
