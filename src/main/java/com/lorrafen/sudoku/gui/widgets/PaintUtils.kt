/*
 * Shared paint and angle helpers; progressToAngle clamps progress to 0..100 and scales it, so 100
 * maps to 360 degrees.
 */
package com.lorrafen.sudoku.gui.widgets

import android.graphics.Paint
import app.difficulty.Complexity

val levelCount = Complexity.values().size

fun createPaint(color: Int, style: Paint.Style = Paint.Style.FILL_AND_STROKE): Paint {
    return Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = style
        this.color = color
    }
}

fun progressToAngle(progress: Float): Float {
    return progress.coerceIn(0f, 100f) * 3.6f
}
