/*
 * Holds one font resource id so widgets share a single reference.
 */
package com.lorrafen.sudoku.gui.widgets

import com.lorrafen.sudoku.R

val fontRes = R.font.roboto_regular
