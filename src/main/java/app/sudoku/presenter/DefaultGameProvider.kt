/*
 * Each read of game builds a new SudokuGame of defaultGameType.
 */
package app.sudoku.presenter

import app.season.SudokuGame

open class DefaultGameProvider(open val defaultGameType: String) : GameProvider {
    override val game: SudokuGame
        get() = SudokuGame(defaultGameType)
}
