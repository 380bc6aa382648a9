package com.lorrafen.sudoku.gui.seasons

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lorrafen.sudoku.R

/**
 * Dialog whose window keeps the same width on every screen: R.dimen.popup_width, or the screen
 * width when that is narrower.
 */
open class FixedWidthDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val width = minOf(
            resources.getDimensionPixelSize(R.dimen.popup_width),
            resources.displayMetrics.widthPixels
        )
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
