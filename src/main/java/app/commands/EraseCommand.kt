package app.commands

import app.season.Cell
import app.season.NoteSet

/**
 * Clears the value and the notes of a cell.
 */
class EraseCommand : SettingChange {

    constructor() : super()

    constructor(cell: Cell) : super(cell)

    override fun apply(cell: Cell, size: Int) {
        cell.setValue(0, size)
        cell.notes = NoteSet.EMPTY
    }
}
