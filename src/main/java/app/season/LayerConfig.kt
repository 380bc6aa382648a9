/*
 * Describes one drawable layer read from JSON, with offsets and size in unscaled units; the JSON
 * keys "w" and "h" fill width and height.
 */
package app.season

import com.google.gson.annotations.SerializedName

open class LayerConfig(
    @SerializedName("subPath") val subPath: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("legacy") val legacy: Boolean = false,
    @SerializedName("gravity") val gravity: Int = 0,
    @SerializedName("offsetX") val offsetX: Int = 0,
    @SerializedName("offsetY") val offsetY: Int = 0,
    @SerializedName("w") val width: Int = 0,
    @SerializedName("h") val height: Int = 0,
    @SerializedName("memoryOptimization") val memoryOptimization: Boolean = true
)
