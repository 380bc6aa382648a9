package com.lorrafen.sudoku.gui.web

/**
 * Phone variant the navigator opens on non-tablet devices.
 */
class WebPageActivityPhone : WebPageActivity()
