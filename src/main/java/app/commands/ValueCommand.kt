/*
 * Sets a cell's value and drops its notes, leaving editable and locked as they were; with
 * auto-check on, SettingChange.execute marks a wrong non-zero value invalid.
 */
package app.commands

import app.season.Cell
import app.season.NoteSet
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * Puts a value into a cell, 0 erasing it, and drops the cell's notes.
 */
class ValueCommand : SettingChange {
    var value = 0
        private set
    private var check = false
    override val autoCheck: Boolean get() = check

    constructor() : super()

    constructor(cell: Cell, value: Int, autoCheck: Boolean) : super(cell) {
        this.value = value
        this.check = autoCheck
    }

    override fun apply(cell: Cell, size: Int) {
        cell.setValue(value, size)
        cell.notes = NoteSet.EMPTY
    }

    /**
     * Base fields come first, then value and flag; readExternal must read in this same order.
     */
    override fun writeExternal(out: ObjectOutput) {
        super.writeExternal(out)
        out.writeInt(value)
        out.writeBoolean(check)
    }

    override fun readExternal(input: ObjectInput) {
        super.readExternal(input)
        value = input.readInt()
        check = input.readBoolean()
    }
}
