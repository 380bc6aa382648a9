/*
 * Builds a background Drawable from a theme DTO. Without a gradient it gives a solid colour. When
 * the weights match the colours in number, it gives a vertical gradient with stops at those
 * weights; otherwise the colours are spaced evenly from top to bottom.
 */
package app.season

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape

fun SeasonThemeDto.toDrawable(): Drawable {
    val gradientColors = gradient
    if (gradientColors.isNullOrEmpty()) {
        // A null color yields 0, which is fully transparent.
        return ColorDrawable(color?.let(Color::parseColor) ?: 0)
    }

    // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
    val intColors = IntArray(gradientColors.size) { index ->
        Color.parseColor(gradientColors[index])
    }
    val weights = weights
    // With three colours and weights 0, 0.2 and 1, the middle colour sits at 20% of the height.
    return if (weights != null && weights.size == intColors.size) {
        PaintDrawable().apply {
            shape = RectShape()
            setShaderFactory(object : ShapeDrawable.ShaderFactory() {
                // Receives the drawable's current size, so the gradient runs from y 0 to the full
                // height.
                override fun resize(width: Int, height: Int): Shader {
                    return LinearGradient(
                        0f, 0f, 0f, height.toFloat(),
                        intColors, weights, Shader.TileMode.REPEAT
                    )
                }
            })
        }
    } else {
        GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intColors
        )
    }
}
