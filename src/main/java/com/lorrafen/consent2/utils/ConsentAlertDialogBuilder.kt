/*
 * Builds Material alert dialogs that, after creation, get a fixed width unless the fullscreen
 * resource flag is set, and whose content panel loses its minimum height when shown.
 */
package com.lorrafen.consent2.utils

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorrafen.consent2.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConsentAlertDialogBuilder(context: Context) :
    MaterialAlertDialogBuilder(context) {
    private fun setDefaultWidth(dialog: AlertDialog) = dialog.apply {
        if (!dialog.context.resources.getBoolean(R.bool.eb_consent_fullscreen)) {
            // The width comes from a dimension resource and the height wraps the content.
            window?.setLayout(
                dialog.context.resources.getDimensionPixelSize(R.dimen.eb_consent_alertDialog_width),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun fixContentPanelMinHeight(dialog: AlertDialog) = dialog.apply {
        // Runs when the dialog is shown and its content views exist. Setting it replaces any show
        // listener set earlier on this dialog.
        setOnShowListener {
            findViewById<View?>(R.id.contentPanel)?.minimumHeight = 0
        }
    }

    override fun create(): AlertDialog {
        return super.create().let(::setDefaultWidth).let(::fixContentPanelMinHeight)
    }
}
