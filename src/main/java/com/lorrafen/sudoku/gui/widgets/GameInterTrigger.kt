package com.lorrafen.sudoku.gui.widgets

/**
 * Tells the board whether a game interstitial may be shown now, and after which board event:
 * "cells", "blocks", "cages" or "numbers".
 */
interface GameInterTrigger {
    fun trigger(): String
    fun isAvailable(): Boolean

    /** Used until the screen hands the board its own: no interstitial is ever available. */
    object None : GameInterTrigger {
        override fun trigger(): String = ""
        override fun isAvailable(): Boolean = false
    }
}
