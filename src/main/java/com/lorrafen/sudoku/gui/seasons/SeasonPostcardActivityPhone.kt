package com.lorrafen.sudoku.gui.seasons

/**
 * The postcard season screen as the navigator starts it on phones. It is declared apart from
 * [SeasonPostcardActivity] so the manifest can give the phone screen its own settings.
 */
class SeasonPostcardActivityPhone : SeasonPostcardActivity()
