package com.lorrafen.sudoku.game.store.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads one level row of a level file, `["puzzle", "solution", id]`, as the array
 * `[puzzle: String, solution: String, id: Int]` that GameLevel takes.
 */
class GameLevelDeserializer : JsonDeserializer<Array<Any>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Array<Any> {
        val row = json.asJsonArray
        if (row.size() < 3) throw JsonParseException("Level row needs puzzle, solution and id: $json")
        return arrayOf(row[0].asString, row[1].asString, row[2].asInt)
    }
}
