/*
 * Supplies the full tutorial pages, one per CombinedTutorialStep in order, each given its position
 * under TUTORIAL_STEP. isEnabled keeps the interface default of false.
 */
package tutorial2

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorrafen.sudoku.gui.howtoplay.fragment.TutorialStepFragmentKillerFull

object KillerFullTutorialPages: TutorialPages {

    override val size: Int
        get() = CombinedTutorialStep.values().size

    override fun getPageName(pos: Int) = CombinedTutorialStep.values()[pos].analyticName

    override fun createFragment(pos: Int): Fragment {
        val fragment = TutorialStepFragmentKillerFull()
        val bundle = Bundle()
        bundle.putInt("TUTORIAL_STEP", pos)
        fragment.arguments = bundle

        return fragment
    }
}
