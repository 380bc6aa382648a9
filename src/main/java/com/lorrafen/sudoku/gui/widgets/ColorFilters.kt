package com.lorrafen.sudoku.gui.widgets

import android.graphics.ColorMatrixColorFilter

// Gray tint of the colors at half opacity
val grayscale = ColorMatrixColorFilter(
    floatArrayOf(
        0.3f, 0.3f, 0.3f, 0f, 0f,
        0.42f, 0.42f, 0.42f, 0f, 0f,
        0.47f, 0.47f, 0.47f, 0f, 0f,
        0f, 0f, 0f, 0.5f, 0f
    )
)
