package app.commands

import app.season.Cell
import app.season.NoteSet
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * Fills a cell with its solution during auto-complete. The filled cell is marked selected
 * (filled by the game) and can no longer be edited.
 */
class AutoFillCommand : SettingChange {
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
        cell.editable = false
        cell.selected = true
    }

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
