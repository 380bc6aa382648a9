package com.lorrafen.sudoku.gui.dc

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrafen.sudoku.R

/**
 * Sheet that asks whether a level with a stored game is continued or restarted. Both buttons
 * close the sheet; subclasses add what each choice does.
 */
open class PlayBottomSheet(activity: FragmentActivity) : BottomSheetDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_play)
        val sheet = findViewById<View>(R.id.play_sheet)!!
        findViewById<View>(R.id.button_restart)!!.setOnClickListener { onRestart(sheet) }
        findViewById<View>(R.id.button_continue)!!.setOnClickListener { onContinue(sheet) }
    }

    open fun onRestart(bottomSheet: View) {
        dismiss()
    }

    open fun onContinue(bottomSheet: View) {
        dismiss()
    }
}
