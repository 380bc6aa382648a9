package com.lorrafen.sudoku.gui.settings

/**
 * Phone variant the navigator opens on non-tablet devices.
 */
class SettingsActivityPhone : SettingsActivity()
