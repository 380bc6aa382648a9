/*
 * Supplies the killer-only tutorial pages, one per KillerTutorialStep in order, each given its
 * position under TUTORIAL_STEP. isEnabled stays at the default false.
 */
package tutorial2

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorrafen.sudoku.gui.howtoplay.fragment.TutorialStepFragmentKiller

object KillerTutorialPages : TutorialPages {

    override val size: Int
        get() = KillerTutorialStep.values().size

    override fun getPageName(pos: Int) = KillerTutorialStep.values()[pos].analyticName

    override fun createFragment(pos: Int): Fragment {
        val fragment = TutorialStepFragmentKiller()
        val bundle = Bundle()
        bundle.putInt("TUTORIAL_STEP", pos)
        fragment.arguments = bundle

        return fragment
    }
}
