/*
 * Shows a game-over message in a dialog and logs a state string when the user taps OK. newInstance
 * packs a message string resource id and an optional state string into the arguments bundle.
 * onViewCreated reads them back, puts the message in the body view and wires the OK button to log
 * the state through GameOverAnalytics and then dismiss.
 */
package com.lorrafen.sudoku.gui.gameover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.analytics3.GameOverAnalytics
import app.ui.hideNavigationBar
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.common.NavBarFixedDialogFragment

class GameOverAlertDialogFragment : NavBarFixedDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alert_dialog_game_over, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Hides the navigation bar on the dialog's own window, which is separate from the hosting
        // activity's window.
        dialog?.window?.hideNavigationBar()

        // A fragment built without arguments gets no body text and no click listener on OK.
        arguments?.let { args ->
            val msg = args.getInt(ARG_MESSAGE_ID)
            val cachState = args.getString(ARG_OOM_STATE)
            requireView().findViewById<TextView>(R.id.body).let {
                it.setText(msg)
            }
            requireView().findViewById<Button>(R.id.btnOk).let {
                it.setOnClickListener {
                    // A null state string is logged as an empty string.
                    GameOverAnalytics.logVideoTimeout(cachState.orEmpty())
                    dismiss()
                }
            }
        }
    }

    companion object {
        private const val ARG_MESSAGE_ID = "dlg_message_id"
        private const val ARG_OOM_STATE = "cach_state"

        @JvmStatic
        fun newInstance(msg: Int, cachState: String?): GameOverAlertDialogFragment {
            return GameOverAlertDialogFragment().apply {
                arguments = Bundle().also { args ->
                    args.putInt(ARG_MESSAGE_ID, msg)
                    args.putString(ARG_OOM_STATE, cachState)
                }
                // Theme 0 keeps the default dialog theme, and STYLE_NO_TITLE removes the title
                // area.
                setStyle(STYLE_NO_TITLE, 0);
            }
        }
    }
}
