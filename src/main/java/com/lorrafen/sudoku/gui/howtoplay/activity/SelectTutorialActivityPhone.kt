package com.lorrafen.sudoku.gui.howtoplay.activity

/**
 * Phone variant the navigator opens on non-tablet devices.
 */
class SelectTutorialActivityPhone : SelectTutorialActivity()
