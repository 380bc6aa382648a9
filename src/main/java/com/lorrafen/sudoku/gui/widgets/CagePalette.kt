/*
 * Defines six color slots, each with three variants, plus three flat six-entry palettes.
 * createPaints builds six anti-aliased, dithered paints, where paint i takes variant darkIndex of
 * slot i. darkIndex must be 0..2, or the slot lookup throws.
 */
package com.lorrafen.sudoku.gui.widgets

import android.graphics.Paint

private val slot0Colors = intArrayOf(-3935797, -5911124, -7162728)
private val slot1Colors = intArrayOf(-1864, -2501732, -4212343)
private val slot2Colors = intArrayOf(-14114, -2512196, -4221530)
private val slot3Colors = intArrayOf(-2831363, -4936488, -6383426)
private val slot4Colors = intArrayOf(-3411458, -5452584, -6769474)
private val slot5Colors = intArrayOf(-7748, -2506849, -4216692)

internal val palette = intArrayOf(10866092, 14275484, 14265020, 11840728, 11324632, 14270367)
internal val darkPalette = intArrayOf(-9268104, -6317719, -6326906, -8488802, -8874850, -6322068)
internal val mainPalette = intArrayOf(-5911124, -2501732, -2512196, -4936488, -5452584, -2506849)

/**
 * Example: createPaints(1) gives paint 2 the second entry of slot2Colors; other indexes never
 * occur, as Array(6) only yields 0..5.
 */
internal fun createPaints(darkIndex: Int = 0) = Array(6) { Paint().apply {
    isAntiAlias = true
    isDither = true
    val style = Paint.Style.FILL_AND_STROKE
    color = when(it) {
        0 -> slot0Colors[darkIndex]
        1 -> slot1Colors[darkIndex]
        2 -> slot2Colors[darkIndex]
        3 -> slot3Colors[darkIndex]
        4 -> slot4Colors[darkIndex]
        5 -> slot5Colors[darkIndex]
        else -> 0
    }
}}
