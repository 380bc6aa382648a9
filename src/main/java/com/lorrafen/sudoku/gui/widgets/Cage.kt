/*
 * Holds one built cage: outline path, sum text and placement, and outline clip path.
 */
package com.lorrafen.sudoku.gui.widgets

import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect

data class Cage(val path: Path, val sum: String, val textPos: Point, val textBounds: Rect, val clipPath: Path)
