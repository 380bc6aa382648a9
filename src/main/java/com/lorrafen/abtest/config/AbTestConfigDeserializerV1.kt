/*
 * Parses a JSON object into an AbTestConfig by decoding the optional ab_groups array with a
 * private Gson that sends each element through AbTestDeserializerV1, then keying the tests by
 * name. Without ab_groups, the config is returned just as AbTestConfigImpl() built it.
 */
package com.lorrafen.abtest.config

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import analytics3.AbTestConfig
import analytics3.AbTestConfigImpl
import analytics3.AbTestImpl
import java.lang.reflect.Type

/**
 * Describes parsing of [AbTestConfigImpl].
 */
class AbTestConfigDeserializerV1 : JsonDeserializer<AbTestConfig> {

    /**
     * Built once per deserializer instance and reused on every call; the context passed to
     * deserialize is not used.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(AbTestImpl::class.java, AbTestDeserializerV1())
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbTestConfig {
        val root = json.asJsonObject

        return AbTestConfigImpl().apply {

            if (root.has(REC_AB_GROUPS)) {
                val tests: Array<AbTestImpl> = gson.fromJson(
                    root.getAsJsonArray(REC_AB_GROUPS),
                    Array<AbTestImpl>::class.java
                )
                // Tests that share a name collapse into one entry and the later one wins, so two
                // tests named x keep the second.
                abTests = tests.map { abTest ->
                    abTest.name to abTest
                }.toMap()
            }

        }
    }

}

internal const val REC_AB_GROUPS = "ab_groups"
