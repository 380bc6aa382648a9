package com.lorrafen.sudoku.gui.common

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment that does not bring back the hidden navigation bar: its window is shown
 * unfocusable, so the system keeps the activity's bar state, and takes focus once it is up.
 */
open class NavBarFixedDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}
