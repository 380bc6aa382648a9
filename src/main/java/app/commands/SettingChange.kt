package app.commands

import app.season.AbstractBoard
import app.season.Cell
import app.season.NoteSet
import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * One undoable change of one cell of a board. The cell is kept by its position, so a command read
 * back from the database acts on the board it is executed on. Subclasses keep a public no-argument
 * constructor for reading back.
 */
abstract class SettingChange : Externalizable {
    var row: Int = -1
        private set
    var column: Int = -1
        private set

    // State of the cell before execute, put back by undo
    private var oldValue = 0
    private var oldNotes: NoteSet = NoteSet.EMPTY
    private var oldEditable = true
    private var oldLocked = false
    private var oldSelected = false

    constructor()

    constructor(cell: Cell) {
        row = cell.row
        column = cell.column
    }

    fun execute(board: AbstractBoard) {
        val cell = board.getCell(row, column)
        oldValue = cell.value
        oldNotes = cell.notes
        oldEditable = cell.editable
        oldLocked = cell.locked
        oldSelected = cell.selected
        cell.updateDuplicates()
        apply(cell, board.size)
        markDuplicates(cell)
        board.selectedCell = cell
        board.validateBoard()
        if (autoCheck && cell.value != 0 && cell.value != cell.solution) cell.setValid(false)
    }

    fun undo(board: AbstractBoard) {
        val cell = board.getCell(row, column)
        cell.updateDuplicates()
        cell.setValue(oldValue, board.size)
        cell.notes = oldNotes
        cell.editable = oldEditable
        cell.locked = oldLocked
        cell.selected = oldSelected
        markDuplicates(cell)
        board.selectedCell = cell
        board.validateBoard(true)
    }

    /** With autoCheck a wrong value is marked invalid right after the change. */
    protected open val autoCheck: Boolean get() = false

    /** Changes the cell; size is the board size. */
    protected abstract fun apply(cell: Cell, size: Int)

    private fun markDuplicates(cell: Cell) {
        for (peer in cell.peers) {
            if (cell.hasSameValue(peer)) {
                cell.markDuplicate()
                peer.markDuplicate()
            }
        }
    }

    override fun writeExternal(out: ObjectOutput) {
        out.writeInt(row)
        out.writeInt(column)
        out.writeInt(oldValue)
        out.writeObject(oldNotes)
        out.writeBoolean(oldEditable)
        out.writeBoolean(oldLocked)
        out.writeBoolean(oldSelected)
    }

    override fun readExternal(input: ObjectInput) {
        row = input.readInt()
        column = input.readInt()
        oldValue = input.readInt()
        oldNotes = input.readObject() as NoteSet
        oldEditable = input.readBoolean()
        oldLocked = input.readBoolean()
        oldSelected = input.readBoolean()
    }
}
