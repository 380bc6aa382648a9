package app.sudoku.presenter

import app.commands.SettingChange

/**
 * Receives settings changes; isEnabled is exposed alongside onSettingChanged.
 */
internal interface OptionsListener {
    val isEnabled: Boolean
    fun onSettingChanged(change: SettingChange)
}
