/*
 * Pairs a cage's sorted cell indexes with its color index, -1 until assigned.
 */
package com.lorrafen.sudoku.gui.widgets

class CageGroup(val cells: IntArray, var color: Int = -1)
