package com.lorrafen.sudoku.gui.gameplay

/**
 * The play screen as the navigator starts it on phones. It is declared apart from
 * [GamePlayActivity] so the manifest can give the phone screen its own settings.
 */
class GamePlayActivityPhone : GamePlayActivity()
