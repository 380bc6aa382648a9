/*
 * Maps row-major cell indexes on a 9-wide grid to column and row; index 40 is column 4, row 4.
 */
package com.lorrafen.sudoku.gui.widgets

fun indexOf(column: Int, row: Int): Int = row * 9 + column

fun getColumn(index: Int): Int = index % 9

fun getRow(index: Int): Int = index / 9
