/*
 * Converts a leveled image DTO into LeveledImageInfo by multiplying offsets and size by a factor
 * and copying every other field unchanged.
 */
package app.season

fun LeveledDto.scale(factor: Float): LeveledImageInfo {
    // Truncates toward zero, so 15 at factor 1.5 becomes 22.
    val scaleInt = { value: Int -> (value * factor).toInt() }
    return LeveledImageInfo(
        subPath = subPath,
        name = name,
        gravity = gravity,
        legacy = legacy,
        offsetX = scaleInt(offsetX),
        offsetY = scaleInt(offsetY),
        width = scaleInt(width),
        height = scaleInt(height),
        memoryOptimization = memoryOptimization,
        level = level
    )
}
