/*
 * A DrawableLayer that also carries a level number; every other constructor argument is passed
 * through unchanged.
 */
package app.season

class LeveledImageInfo (
        subPath: String?,
        name: String?,
        legacy: Boolean,
        gravity: Int,
        offsetX: Int,
        offsetY: Int,
        width: Int,
        height: Int,
        memoryOptimization: Boolean,
        val level: Int
) : DrawableLayer(
        subPath,
        name,
        legacy,
        gravity,
        offsetX,
        offsetY,
        width,
        height,
        memoryOptimization
)
