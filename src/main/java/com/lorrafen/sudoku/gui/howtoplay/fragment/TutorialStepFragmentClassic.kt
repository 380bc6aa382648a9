package com.lorrafen.sudoku.gui.howtoplay.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.lorrafen.sudoku.R

/**
 * One page of the how-to-play pager: the text of the [tutorial2.ClassicTutorialStep] at the position given as
 * "TUTORIAL_STEP".
 */
class TutorialStepFragmentClassic : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val step = requireArguments().getInt("TUTORIAL_STEP")
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = resources.getStringArray(R.array.tutorial_classic_steps)[step]
        }
    }
}
