package app.sudoku.presenter

import app.season.SudokuGame

/**
 * Anything that can supply the current SudokuGame, or null when there is none.
 */
interface GameProvider {
    val game: SudokuGame?
}
