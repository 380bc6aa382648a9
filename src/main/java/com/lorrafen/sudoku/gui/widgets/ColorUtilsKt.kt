/*
 * Tests whether a packed color int has zero alpha, ignoring RGB.
 */
package com.lorrafen.sudoku.gui.widgets

import android.graphics.Color
import androidx.annotation.ColorInt

fun isTransparent(@ColorInt color: Int): Boolean {
    return Color.alpha(color) == 0
}
