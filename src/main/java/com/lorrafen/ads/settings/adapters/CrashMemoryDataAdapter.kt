/*
 * Flattens the RAM and disk figures of CrashMemoryData into one Gson JSON object of six properties
 * and rebuilds the nested RamInfo and DiskInfo from it. The key names in serialize and deserialize
 * must stay identical, since each side reads exactly what the other writes.
 */
package com.lorrafen.ads.settings.adapters

import app.crash2.CrashMemoryData
import app.memory.DiskInfo
import app.memory.RamInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CrashMemoryDataAdapter :
    JsonSerializer<CrashMemoryData>,
    JsonDeserializer<CrashMemoryData> {
    override fun serialize(
        src: CrashMemoryData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonObject().also { jObject ->
        jObject.addProperty("ram_available", src.ramInfo.availableBytes)
        jObject.addProperty("ram_total", src.ramInfo.totalBytes)
        jObject.addProperty("ram_threshold", src.ramInfo.thresholdBytes)
        jObject.addProperty("ram_is_low", src.ramInfo.isLowMemory)
        jObject.addProperty("disk_available", src.diskInfo.availableBytes)
        jObject.addProperty("disk_total", src.diskInfo.totalBytes)
    }

    /**
     * Unlike the other adapters, every key is required here: for a missing key get returns null
     * and calling asLong or asBoolean on it throws, so partial records cannot be read.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CrashMemoryData = json.asJsonObject.run {
        CrashMemoryData(
            ramInfo = RamInfo(
                availableBytes = get("ram_available").asLong,
                totalBytes = get("ram_total").asLong,
                thresholdBytes = get("ram_threshold").asLong,
                isLowMemory = get("ram_is_low").asBoolean
            ),
            diskInfo = DiskInfo(
                availableBytes = get("disk_available").asLong,
                totalBytes = get("disk_total").asLong
            )
        )
    }
}
