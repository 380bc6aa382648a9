/*
 * Opens the home calendar activity straight from the navigator's calendar intent and checks where
 * its new-game and continue buttons lead. It reads the next started activity from the shadow
 * instead of launching it.
 */
package com.lorrafen.sudoku.start

import android.content.Intent
import android.view.View
import app.difficulty.Complexity
import app.ui.getGameComplexity
import app.ui.navigator
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.dc.DcActivityPhone
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivityPhone
import navigation3.DefaultNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun openHome(): DcActivityPhone {
        val app = RuntimeEnvironment.getApplication()
        // The intent DefaultNavigator.openHome starts when Unity is not allowed.
        val intent = (app.navigator as DefaultNavigator).createCalendarIntent(app, null, 0)
        assertEquals(DcActivityPhone::class.java.name, intent.component!!.className)
        assertEquals("com.lorrafen.sudoku.action.DC_CALENDAR", intent.action)
        return StartRun.start(intent) as DcActivityPhone
    }

    @Test
    fun newGameOpensPlayWithChosenComplexity() {
        val home = openHome()
        home.findViewById<View>(R.id.clickLayNew).performClick()
        // Picks medium in the dialog that new game opens; the started intent must carry that
        // complexity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.new_game_medium).performClick()

        // Robolectric records started activities rather than creating them, so only the intent is
        // checked.
        val play = shadowOf(home).nextStartedActivity
        assertEquals(GamePlayActivityPhone::class.java.name, play.component!!.className)
        assertEquals("com.lorrafen.sudoku.action.NEW_GAME", play.action)
        assertEquals(Complexity.MEDIUM, play.getGameComplexity())
    }

    @Test
    fun continueReopensTheCurrentGame() {
        val home = openHome()
        // Continue uses ACTION_MAIN, not the NEW_GAME action that the new-game path sends.
        home.findViewById<View>(R.id.clickLayContinue).performClick()

        val play = shadowOf(home).nextStartedActivity
        assertEquals(GamePlayActivityPhone::class.java.name, play.component!!.className)
        assertEquals(Intent.ACTION_MAIN, play.action)
    }
}
