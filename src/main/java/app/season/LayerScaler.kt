package app.season

/**
 * Integer fields are multiplied and truncated, so offsetX 15 at factor 1.5 becomes 22.
 */
fun LayerConfig.scale(factor: Float): DrawableLayer {
    fun scale(value: Int) = (value * factor).toInt()
    return DrawableLayer(
        subPath,
        name,
        legacy,
        gravity,
        scale(offsetX),
        scale(offsetY),
        scale(width),
        scale(height),
        memoryOptimization
    )
}
