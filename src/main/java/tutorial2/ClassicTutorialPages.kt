/*
 * Supplies the classic tutorial pages, one per ClassicTutorialStep in declaration order. Each
 * fragment receives its position under TUTORIAL_STEP, and unlike the interface default these pages
 * are enabled.
 */
package tutorial2

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lorrafen.sudoku.gui.howtoplay.fragment.TutorialStepFragmentClassic

object ClassicTutorialPages : TutorialPages {

    val ENABLED = true

    override val size: Int
        get() = ClassicTutorialStep.values().size

    override fun isEnabled() = ENABLED

    /**
     * A position outside the steps throws, because it indexes the enum array directly.
     */
    override fun getPageName(pos: Int) = ClassicTutorialStep.values()[pos].analyticName

    override fun createFragment(pos: Int): Fragment {
        val fragment = TutorialStepFragmentClassic()
        val bundle = Bundle()
        bundle.putInt("TUTORIAL_STEP", pos)
        fragment.arguments = bundle

        return fragment
    }
}
