package app.sudoku.presenter

import app.commands.SettingChange

/**
 * Receives the game's commands: executeCommand runs one, isEnabled undoes the last one and tells
 * whether there was one to undo.
 */
interface OptionsListener {
    fun isEnabled(): Boolean
    fun executeCommand(command: SettingChange)
}
