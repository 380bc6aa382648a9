package com.lorrafen.sudoku.gui.dc

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.dailychallenge.DailyDates
import app.ui.getDcDate
import app.ui.navigator
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivity
import com.lorrafen.sudoku.start.StartRun
import java.time.Duration
import java.util.Calendar
import navigation3.DefaultNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.idleMainLooperUntil

/**
 * The daily challenge of a date, won on the play screen the calendar opens, counts toward the
 * month's cup as the game repository reads it: one completed day of that month.
 */
@RunWith(RobolectricTestRunner::class)
class DcCupProgressTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aDailyChallengeWonForADateCountsTowardItsMonthsCup() {
        // A game is opened after the first launch's consent, whose end starts the level tables.
        StartRun.consentGiven(app)
        shadowOf(Looper.getMainLooper()).idle()
        val repository = RepositoryProvider.getInstance().gameRepository

        // The calendar screen as the navigator opens it; its play button opens the chosen day.
        val calendar = StartRun.start((app.navigator as DefaultNavigator).createCalendarIntent(app, null, 1))
        calendar.findViewById<View>(R.id.dc_play_button).performClick()
        val dayIntent = shadowOf(calendar).nextStartedActivity
        val date = dayIntent.getDcDate()
        val day = DailyDates.parseDate(date)
        val month = day.get(Calendar.MONTH) + 1
        val year = day.get(Calendar.YEAR)
        assertEquals(0, repository.countFinishedDcGamesForMonth(month, year).blockingGet())

        val play = StartRun.start(dayIntent) as GamePlayActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(date, play.game.dcDate)
        for (cell in play.game.cells.cells.flatten().filter { it.isEditable && it.value == 0 }) {
            play.game.selectCell(cell.row, cell.column)
            (play.findViewById<LinearLayout>(R.id.number_pad).getChildAt(cell.solution - 1) as Button).performClick()
        }
        var won: Intent? = null
        idleMainLooperUntil(10_000) { shadowOf(play).nextStartedActivity?.also { won = it } != null }
        assertTrue(won != null)

        assertEquals(1, repository.countFinishedDcGamesForMonth(month, year).blockingGet())
        assertEquals(listOf(date), repository.getFinishedDcGameDatesForMonth(month, year).blockingGet())
    }
}
