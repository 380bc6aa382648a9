/*
 * Deserializes a config object of a given class from a subtree of a larger JSON document. It walks
 * the key path to reach that subtree, then parses it with a plain Gson. Before parsing, it
 * instantiates the class reflectively to make sure a no-argument constructor exists; failure is
 * logged and then thrown.
 */
package com.lorrafen.config.adapters

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import app.config3.ConfigModule
import java.lang.reflect.Type

/**
 * The config class should have a default constructor
 */
open class ConfigAdapter<T>(
    private val configClass: Class<T>,
    private val path: List<String>
) : JsonDeserializer<T> {

    /**
     * isAccessible lets private no-argument constructors be used too; any failure is logged as
     * severe, and the method returns null instead of throwing.
     */
    fun createInstance(clazz: Class<T>): T? {
        return try {
            clazz.getDeclaredConstructor()
                .apply {
                    isAccessible = true
                }
                .newInstance()
        } catch (e: Exception) {
            ConfigModule.instance.logSevereThrowable(
                "Error on create ConfigAdapter. Have you declared default constructor?",
                e
            )
            null
        }

    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): T? {
        // This instance serves only as a check that the class can be constructed; the object
        // returned comes from Gson below.
        val any = createInstance(configClass) ?: throw IllegalArgumentException(
            "Wrong config class type provided"
        )

        var jsonObject = json.asJsonObject
        // Missing path keys are skipped, not treated as errors. With path ["a","b"] and input
        // {"b":{...}}, "a" is skipped and the walk descends into "b"; if no key matches, the whole
        // document is parsed.
        for (item in path) {
            if (jsonObject.has(item)) {
                jsonObject = jsonObject.getAsJsonObject(item)
            }
        }
        // A fresh Gson without this adapter registered is used, so parsing configClass does not
        // come back into this deserializer.
        return Gson().fromJson(jsonObject, configClass)
    }
}
