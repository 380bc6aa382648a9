/*
 * Gson JsonObject helpers for reading optional members. The nullable readers return null when a
 * member is missing or is not a primitive, including JSON null, but a primitive that cannot be
 * converted still throws from Gson.
 */
package app.json

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

fun JsonObject.nullableInt(name: String): Int? {
    val primitive = get(name) as? JsonPrimitive
    return primitive?.asInt
}

fun JsonObject.nullableLong(name: String): Long? {
    val primitive = get(name) as? JsonPrimitive
    return primitive?.asLong
}

fun JsonObject.nullableString(name: String): String? {
    val primitive = get(name) as? JsonPrimitive
    return primitive?.asString
}

/**
 * A member that is present but not an object, including JSON null, makes getAsJsonObject throw
 * ClassCastException.
 */
fun JsonObject.getJsonObjectOrNull(memberName: String): JsonObject? =
    if (has(memberName)) getAsJsonObject(memberName) else null

/**
 * A member present as JSON null or as an object throws instead of giving defaultValue.
 */
fun JsonObject.getIntOrDefault(memberName: String, defaultValue: Int): Int =
    if (has(memberName)) get(memberName).asInt else defaultValue
