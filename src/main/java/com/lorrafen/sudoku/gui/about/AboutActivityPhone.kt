package com.lorrafen.sudoku.gui.about

/**
 * Phone variant the navigator opens on non-tablet devices.
 */
class AboutActivityPhone : AboutActivity()
