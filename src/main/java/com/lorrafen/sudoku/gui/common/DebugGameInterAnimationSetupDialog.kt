/*
 * Debug dialog with three number fields, filled from AppPreferences and written back on OK. Each
 * field is parsed with toLongOrNull, so a field left empty or holding non-numeric text keeps its
 * stored value. Cancel writes nothing.
 */
package com.lorrafen.sudoku.gui.common

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.prefs2.AppPreferences

/**
 * Debug menu: the delays of the game interstitial triggers (ms) and the debug timeout (s, -1 for
 * the configured one), kept in [AppPreferences].
 */
class DebugGameInterAnimationSetupDialog : DialogFragment() {

    companion object {
        private const val TAG = "debug_game_inter_animation"

        fun show(manager: FragmentManager) {
            // Skipped once state is saved, because committing the fragment then would throw.
            if (!manager.isStateSaved) {
                DebugGameInterAnimationSetupDialog().show(manager, TAG)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val prefs = AppPreferences(requireContext())
        fun field(hint: String, value: Long) = EditText(requireContext()).apply {
            this.hint = hint
            // Signed input, so that -1 can be typed for the debug timeout.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            setText(value.toString())
        }
        val boardDelay = field("Board trigger delay, ms", prefs.getGameInterstitialAfterBoardDelay())
        val numberDelay = field("Number trigger delay, ms", prefs.getGameInterstitialAfterNumberDelay())
        val debugDelay = field("Inter timeout, s (-1: config)", prefs.getGameInterstitialDebugDelay())
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(boardDelay)
            addView(numberDelay)
            addView(debugDelay)
        }
        // On OK, text such as "1500" stores 1500. Empty text, a lone "-" or a number beyond the
        // Long range parses to null, and that setting is left unchanged.
        return AlertDialog.Builder(requireContext())
            .setTitle("Game inter animation")
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                boardDelay.text.toString().toLongOrNull()?.let { prefs.setGameInterstitialAfterBoardDelay(it) }
                numberDelay.text.toString().toLongOrNull()?.let { prefs.setGameInterstitialAfterNumberDelay(it) }
                debugDelay.text.toString().toLongOrNull()?.let { prefs.setGameInterstitialDebugDelay(it) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
