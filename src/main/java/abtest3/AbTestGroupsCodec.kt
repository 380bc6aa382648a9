/*
 * Converts A/B test groups between a JSON object string and a string map, reading with JsonParser
 * and writing with Gson.
 */
package abtest3

import abtest2.AbTestModule
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

class AbTestGroupsCodec {

    private val gson = Gson()

    fun parseGroups(
        jsonString: String
    ): Map<String, String> = buildMap<String, String> {

        try {

            JsonParser.parseString(jsonString)
                .asJsonObject
                .entrySet()
                .forEach { (key, value) ->
                    put(key, value.asString)
                }

        } catch (ex: JsonSyntaxException) {
            // Only syntax errors are caught; they occur before any put, so the caller gets an
            // empty map.
            AbTestModule.instance.debug("Can not parse A/B test groups: ${ex.message}")
        }
    }

    fun toJson(
        groups: Map<String, String>
    ): String {
        return gson.toJson(groups)
    }

}
