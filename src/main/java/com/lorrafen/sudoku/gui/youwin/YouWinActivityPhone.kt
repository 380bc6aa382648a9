package com.lorrafen.sudoku.gui.youwin

/**
 * The win screen as the navigator starts it on phones. It is declared apart from
 * [YouWinActivity] so the manifest can give the phone screen its own settings.
 */
class YouWinActivityPhone : YouWinActivity()
