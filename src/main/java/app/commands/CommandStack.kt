package app.commands

import app.season.AbstractBoard
import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput
import java.util.ArrayDeque

/**
 * The commands executed on a game's board, newest last, so they can be undone in reverse order.
 * Stored with the game as a BLOB (DatabaseConverters).
 */
class CommandStack : Externalizable {
    private val commands = ArrayDeque<SettingChange>()

    fun execute(command: SettingChange, board: AbstractBoard) {
        command.execute(board)
        commands.addLast(command)
    }

    /** Undoes the newest command; false when there is none. */
    fun undo(board: AbstractBoard): Boolean {
        val command = commands.pollLast() ?: return false
        command.undo(board)
        return true
    }

    fun clear() {
        commands.clear()
    }

    override fun writeExternal(out: ObjectOutput) {
        out.writeInt(commands.size)
        for (command in commands) out.writeObject(command)
    }

    override fun readExternal(input: ObjectInput) {
        commands.clear()
        repeat(input.readInt()) { commands.addLast(input.readObject() as SettingChange) }
    }

    override fun toString(): String = "CommandStack(size = ${commands.size})"
}
