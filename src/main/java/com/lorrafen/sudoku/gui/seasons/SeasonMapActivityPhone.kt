package com.lorrafen.sudoku.gui.seasons

/**
 * The season map as the navigator starts it on phones. It is declared apart from
 * [SeasonMapActivity] so the manifest can give the phone screen its own settings.
 */
class SeasonMapActivityPhone : SeasonMapActivity()
