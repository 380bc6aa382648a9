package com.lorrafen.sudoku.gui.youwin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.difficulty.Complexity
import app.season.GameState
import app.season.SudokuGame
import app.ui.TimeUtils
import app.ui.navigator
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class YouWinTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun wonGame(complexity: Complexity, time: Long, seasonId: Int = 0) = SudokuGame().apply {
        this.complexity = complexity
        this.seasonId = seasonId
        state = GameState.COMPLETED
        totalTime = time
        lastPlayed = System.currentTimeMillis()
    }.also { RepositoryProvider.getInstance().gameRepository.saveGame(it).blockingAwait() }

    private fun openWin(game: SudokuGame): Activity =
        Robolectric.buildActivity(YouWinActivityPhone::class.java, app.navigator.youWinIntent(app, game)).setup().get()

    private fun statValue(win: Activity, id: Int) =
        win.findViewById<View>(id).findViewById<TextView>(R.id.value).text.toString()

    /** The win screen takes input only two seconds after it opened. */
    private fun waitInputLock() {
        Thread.sleep(2_100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun classicWinShowsTheTimeAndBestTimeThenNewGameAndHomeGoWhereTheySay() {
        wonGame(Complexity.EASY, 61_000)
        val won = wonGame(Complexity.EASY, 83_000)

        val win = openWin(won)
        assertEquals(TimeUtils.formatDuration(83_000), statValue(win, R.id.gr_time))
        assertEquals(TimeUtils.formatDuration(61_000), statValue(win, R.id.gr_time_best))

        waitInputLock()
        win.findViewById<View>(R.id.new_game_text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.new_game_medium).performClick()
        val play = shadowOf(win).nextStartedActivity
        assertEquals("com.lorrafen.sudoku.action.NEW_GAME", play.action)

        win.findViewById<View>(R.id.home).performClick()
        val home = shadowOf(win).nextStartedActivity
        assertEquals("com.lorrafen.sudoku.action.DC_CALENDAR", home.action)
        assertTrue(win.isFinishing)
    }
}
