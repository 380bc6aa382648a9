package com.lorrafen.sudoku.gui.widgets

/**
 * Text drawn for a cell value or note. Values 1 to 9 are digits; the 16x16 board's values 10 to 16
 * are the letters A to G, the same keys the board takes from a keyboard.
 */
object NumberFormatter {

    @JvmStatic
    fun format(value: Int): String =
        if (value in 10..16) ('A' + (value - 10)).toString() else value.toString()
}
