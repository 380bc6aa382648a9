/*
 * Tests GamePlayActivityPhone opened through the navigator for an EASY new game, driving it as a
 * user would. open runs the first-launch consent, builds the activity and gives the main looper 5
 * s so the game and its dialogs are set up. Helpers pick empty editable cells and press number pad
 * buttons. Most checks read the game model the activity holds, while the theme, news and target
 * tests read views. Idling the looper after an action is what lets posted work, dialogs and timers
 * take effect before an assert.
 */
package com.lorrafen.sudoku.gui.gameplay

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import android.widget.LinearLayout
import android.view.View
import app.difficulty.Complexity
import app.dailychallenge.DailyDates
import app.season.Cell
import app.season.TargetType
import app.ui.navigator
import app.ui.setStartFrom
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.common.GamePauseDialog
import com.lorrafen.sudoku.gui.widgets.BadgeImageButton
import com.lorrafen.sudoku.start.StartRun
import com.lorrafen.sudoku.gui.youwin.YouWinActivity
import java.time.Duration
import java.util.Calendar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.season.GameState
import calendar.Theme
import newgame.EntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The play screen as the navigator opens it for a new game: input through the control panel
 * (numbers, notes, erase, hint, undo), pause and resume, the game over dialog and the way to the
 * win screen.
 */
@RunWith(RobolectricTestRunner::class)
class GamePlayActivityTest {

    /**
     * Each call builds a new activity over the same app, so a second call in one test sees what
     * the first left behind, such as the chosen theme.
     */
    private fun open(startFrom: EntryPoint? = null): GamePlayActivity {
        val app = RuntimeEnvironment.getApplication()
        // A game is opened after the first launch's consent, whose end starts the level tables.
        StartRun.consentGiven(app)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = app.navigator.newGameIntent(app, Complexity.EASY)
        // An entry point is set on the intent only when given; null leaves a plain new game.
        startFrom?.let { intent.setStartFrom(it) }
        val activity = Robolectric.buildActivity(GamePlayActivityPhone::class.java, intent).setup().get()
        // 5 s of looper time let the posted game setup and its dialogs run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return activity
    }

    /**
     * Cells the player may fill that are still empty. Their solution is known, which is how tests
     * choose right and wrong values.
     */
    private fun GamePlayActivity.emptyCells(): List<Cell> =
        game.cells.cells.flatten().filter { it.isEditable && it.value == 0 }

    /**
     * Selects through the game model, not through a touch on the board view.
     */
    private fun GamePlayActivity.tapCell(cell: Cell) {
        game.selectCell(cell.row, cell.column)
    }

    /**
     * Pad children are in value order, so value 1 is child 0. The cast throws if a child is not a
     * Button.
     */
    private fun GamePlayActivity.tapNumber(value: Int) {
        val pad = findViewById<LinearLayout>(R.id.number_pad)
        (pad.getChildAt(value - 1) as Button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws if the board background is not a plain ColorDrawable.
     */
    private fun GamePlayActivity.boardColor() =
        (findViewById<View>(R.id.sudoku_board).background as ColorDrawable).color

    /**
     * Always differs from the solution: 1, or 2 when the solution is 1.
     */
    private fun wrongValue(cell: Cell) = if (cell.solution == 1) 2 else 1

    @Test
    fun aTappedNumberFillsTheSelectedCellAndUndoTakesItBack() {
        val activity = open()
        val cell = activity.emptyCells().first()

        activity.tapCell(cell)
        activity.tapNumber(cell.solution)
        assertEquals(cell.solution, activity.game.getCell(cell.row, cell.column)!!.value)

        // Undo after a single move brings the cell back to 0.
        activity.findViewById<View>(R.id.button_undo).performClick()
        assertEquals(0, activity.game.getCell(cell.row, cell.column)!!.value)
    }

    @Test
    fun aTutorialGameShowsTheTutorsFirstHint() {
        val activity = open(EntryPoint.AdaptTutorStart)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adaptive_tutorial_hint).visibility)
    }

    @Test
    fun theThirdMistakeOpensTheGameOverDialog() {
        val activity = open()
        val cells = activity.emptyCells()

        for (i in 0 until 2) {
            activity.tapCell(cells[i])
            activity.tapNumber(wrongValue(cells[i]))
        }
        // After two mistakes and a second of looper time, there is no game over dialog yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(activity.supportFragmentManager.findFragmentByTag("game_over_dialog"))

        activity.tapCell(cells[2])
        activity.tapNumber(wrongValue(cells[2]))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The third mistake brings up the fragment tagged game_over_dialog.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("game_over_dialog"))
    }

    @Test
    fun fillingTheLastCellOpensTheWinScreen() {
        val activity = open()
        for (cell in activity.emptyCells()) {
            activity.tapCell(cell)
            activity.tapNumber(cell.solution)
        }
        assertTrue(activity.game.isCompleted)
        // The trend check runs on a background thread before the win animation is posted back,
        // so the main looper is run until that answer has arrived.
        var next: android.content.Intent? = null
        // Up to 100 rounds of a 50 ms sleep plus 1 s of looper time, stopping once an activity
        // start is seen; that is about 5 s of real waiting at most.
        repeat(100) {
            if (next == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                next = shadowOf(activity).nextStartedActivity
            }
        }
        assertNotNull(next)
        // The started class may be any subclass of YouWinActivity, such as a device variant.
        assertTrue(YouWinActivity::class.java.isAssignableFrom(Class.forName(next!!.component!!.className)))
    }

    @Test
    fun inNotesModeANumberIsWrittenAsANote() {
        val activity = open()
        val cell = activity.emptyCells().first()

        // Notes mode is on before the number is tapped, so the number lands in notes and the value
        // stays 0.
        activity.findViewById<View>(R.id.button_notes).performClick()
        activity.tapCell(cell)
        activity.tapNumber(cell.solution)

        val held = activity.game.getCell(cell.row, cell.column)!!
        assertEquals(0, held.value)
        assertEquals(setOf(cell.solution), held.notes.numbers)
    }

    @Test
    fun eraseTakesAPlacedValueBack() {
        val activity = open()
        val cell = activity.emptyCells().first()

        activity.tapCell(cell)
        activity.tapNumber(cell.solution)
        activity.findViewById<View>(R.id.button_erase).performClick()

        assertEquals(0, activity.game.getCell(cell.row, cell.column)!!.value)
    }

    @Test
    fun aHintFillsTheSelectedCellAndUsesAHint() {
        val activity = open()
        val cell = activity.emptyCells().first()
        // Read before the hint, so the drop by one can be checked in the model and on the badge.
        val hints = activity.game.hintsLeft
        assertTrue(hints > 0)

        activity.tapCell(cell)
        activity.findViewById<View>(R.id.button_hint).performClick()

        assertEquals(cell.solution, activity.game.getCell(cell.row, cell.column)!!.value)
        assertEquals(hints - 1, activity.game.hintsLeft)
        assertEquals((hints - 1).toString(), activity.findViewById<BadgeImageButton>(R.id.button_hint).badgeValue)
    }

    @Test
    fun thePauseButtonStopsTheTimerAndBackOnThePauseDialogResumesIt() {
        val activity = open()
        assertEquals(GameState.PLAYING, activity.game.state)

        // A tap on the toolbar's pause action, as its action view hands it to the menu.
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu as MenuBuilder
        // Calls the menu item's action directly, as the toolbar's action view would.
        menu.performItemAction(menu.findItem(R.id.action_pause_resume), 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GameState.PAUSED, activity.game.state)
        val pausedAt = activity.game.currentTime
        // 10 s of looper time pass while paused, and the game clock must not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(pausedAt, activity.game.currentTime)

        val dialog = activity.supportFragmentManager.findFragmentByTag(GamePauseDialog.TAG) as DialogFragment
        // Back on the dialog resumes the game and removes the pause dialog.
        dialog.requireDialog().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GameState.PLAYING, activity.game.state)
        assertNull(activity.supportFragmentManager.findFragmentByTag(GamePauseDialog.TAG))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // At least the 10 s of looper time are added after resuming, so the time is at least
        // pausedAt + 10_000 ms.
        assertTrue(activity.game.currentTime >= pausedAt + 10_000)
    }

    @Test
    fun darkPickedInTheThemeDialogDarkensTheBoardAndTheNextPlayScreen() {
        val activity = open()
        // The default board is light, with luminance above 0.5.
        assertTrue(Color.luminance(activity.boardColor()) > 0.5f)

        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu as MenuBuilder
        // The theme item opens its dialog through a click on its action view.
        menu.findItem(R.id.action_theme).actionView!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, Theme.DARK.ordinal, 0)
        shadowOf(Looper.getMainLooper()).idle()

        // With the dark theme the board falls under 0.1 luminance and the message text turns
        // light. A newly opened play screen also starts dark, so the choice is kept.
        assertTrue(Color.luminance(activity.boardColor()) < 0.1f)
        assertTrue(Color.luminance(activity.findViewById<TextView>(R.id.message).currentTextColor) > 0.5f)
        assertTrue(Color.luminance(open().boardColor()) < 0.1f)
    }

    @Test
    fun theColourThemeNewsShowsItsTwoButtonsAndLaterClosesIt() {
        val activity = open()
        // On the first game the colour theme news dialog shows. Its layout id travels in the
        // arguments under dlg_layout_id.
        val news = activity.supportFragmentManager.findFragmentByTag("what_is_new_dialog") as DialogFragment
        assertEquals(R.layout.fragment_info_color_theme, news.requireArguments().getInt("dlg_layout_id"))
        assertEquals(View.VISIBLE, news.requireView().findViewById<View>(R.id.view).visibility)

        // Later dismisses the dialog and removes its fragment.
        news.requireView().findViewById<View>(R.id.later).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("what_is_new_dialog"))
    }

    @Test
    fun aDailyChallengeWithARowTargetOpensWithItsTargetShown() {
        val app = RuntimeEnvironment.getApplication()
        StartRun.consentGiven(app)
        shadowOf(Looper.getMainLooper()).idle()
        val date = DailyDates.formatCalendar(Calendar.getInstance())
        // Game id 0, today's date and a ROW target make a daily challenge intent.
        val activity = StartRun.start(app.navigator.createGameIntent(app, 0, Complexity.EASY, date, TargetType.ROW))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val info = activity.findViewById<View>(R.id.game_target_info)
        assertEquals(View.VISIBLE, info.visibility)
        // The ROW target text for this challenge asks for three rows.
        assertEquals("Fill 3 rows to win", info.findViewById<TextView>(R.id.infoText).text.toString())
    }
}
