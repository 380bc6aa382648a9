package app.commands

import app.season.Cell
import app.season.NoteSet
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * Toggles a note number in a cell, which empties the cell's value; 0 clears all the notes.
 */
class NoteCommand : SettingChange {
    var value = 0
        private set

    constructor() : super()

    constructor(cell: Cell, value: Int) : super(cell) {
        this.value = value
    }

    override fun apply(cell: Cell, size: Int) {
        cell.setValue(0, size)
        cell.notes = if (value == 0) NoteSet.EMPTY else cell.notes.toggleNumber(value, size)
    }

    override fun writeExternal(out: ObjectOutput) {
        super.writeExternal(out)
        out.writeInt(value)
    }

    override fun readExternal(input: ObjectInput) {
        super.readExternal(input)
        value = input.readInt()
    }
}
