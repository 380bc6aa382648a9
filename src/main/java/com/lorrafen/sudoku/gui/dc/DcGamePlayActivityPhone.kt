package com.lorrafen.sudoku.gui.dc

/**
 * Phone variant the navigator opens on non-tablet devices.
 */
class DcGamePlayActivityPhone : DcGamePlayActivity()
