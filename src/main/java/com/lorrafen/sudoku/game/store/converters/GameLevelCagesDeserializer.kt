package com.lorrafen.sudoku.game.store.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads one cage row of a killer cages file, `["cages", id]`, as the array `[cages: String, id: Int]`.
 * The cages are '|'-separated, each a comma-separated list of cell indices (see KillerBoard).
 */
class GameLevelCagesDeserializer : JsonDeserializer<Array<Any>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Array<Any> {
        val row = json.asJsonArray
        if (row.size() < 2) throw JsonParseException("Cage row needs cages and id: $json")
        return arrayOf(row[0].asString, row[1].asInt)
    }
}
