/*
 * Drives the win screen over games saved to the game repository. Each helper saves a finished
 * SudokuGame before the screen opens, so the screen's time, best time and statistics come from
 * stored games. The tests then wait out the input lock, click through new game, home and
 * statistics, and check both the intents started and the statistics shown for the won game's
 * complexity.
 */
package com.lorrafen.sudoku.gui.youwin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.difficulty.Complexity
import app.season.GameState
import app.season.SudokuGame
import app.ui.TimeUtils
import app.ui.navigator
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout
import com.lorrafen.sudoku.start.StartRun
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

    /**
     * Saves the game and blocks until it is stored, so the win screen and the statistics can read
     * it; state defaults to COMPLETED and lastPlayed is set to now.
     */
    private fun finishedGame(complexity: Complexity, time: Long, seasonId: Int = 0, state: GameState = GameState.COMPLETED) = SudokuGame().apply {
        this.complexity = complexity
        this.seasonId = seasonId
        this.state = state
        totalTime = time
        lastPlayed = System.currentTimeMillis()
    }.also { RepositoryProvider.getInstance().gameRepository.saveGame(it).blockingAwait() }

    private fun openWin(game: SudokuGame): Activity =
        Robolectric.buildActivity(YouWinActivityPhone::class.java, app.navigator.youWinIntent(app, game)).setup().get()

    /**
     * Each stat is a row view whose nested R.id.value TextView holds the figure shown.
     */
    private fun statValue(win: Activity, id: Int) =
        win.findViewById<View>(id).findViewById<TextView>(R.id.value).text.toString()

    /** The win screen takes input only two seconds after it opened. */
    private fun waitInputLock() {
        // Sleeps in real time, 100 ms past the two seconds, then runs whatever the main looper has
        // pending.
        Thread.sleep(2_100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun classicWinShowsTheTimeAndBestTimeThenNewGameAndHomeGoWhereTheySay() {
        // Two easy games of 61 s and 83 s: the win shows 83 s as its time and the lower 61 s as
        // the best time.
        finishedGame(Complexity.EASY, 61_000)
        val won = finishedGame(Complexity.EASY, 83_000)

        val win = openWin(won)
        assertEquals(TimeUtils.formatDuration(83_000), statValue(win, R.id.gr_time))
        assertEquals(TimeUtils.formatDuration(61_000), statValue(win, R.id.gr_time_best))

        waitInputLock()
        win.findViewById<View>(R.id.new_game_text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The medium choice in the new-game dialog starts play with the NEW_GAME action.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.new_game_medium).performClick()
        val play = shadowOf(win).nextStartedActivity
        assertEquals("com.lorrafen.sudoku.action.NEW_GAME", play.action)

        win.findViewById<View>(R.id.home).performClick()
        val home = shadowOf(win).nextStartedActivity
        assertEquals("com.lorrafen.sudoku.action.DC_CALENDAR", home.action)
        assertTrue(win.isFinishing)
    }

    @Test
    fun statisticsFromTheWinScreenCountTheGamesOfTheirComplexity() {
        // Medium games of 95 s won, 40 s interrupted and the 83 s win give 3 started and 2 won, so
        // 2/3 is shown as 67%. The best time is 83 s, lower than 95 s, and the interrupted 40 s
        // does not count.
        finishedGame(Complexity.MEDIUM, 95_000)
        // a lost game ends interrupted
        finishedGame(Complexity.MEDIUM, 40_000, state = GameState.INTERRUPTED)
        val win = openWin(finishedGame(Complexity.MEDIUM, 83_000))
        waitInputLock()
        win.findViewById<View>(R.id.stat_button).performClick()

        val stats = StartRun.start(shadowOf(win).nextStartedActivity)
        // the killer package's default complexities: Easy, Medium, Hard, Expert, then daily challenges
        stats.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // Maps each statistics row's label text to its value text, so rows are looked up by their
        // string resource.
        val values = stats.findViewById<ViewGroup>(R.id.statistics).children.associate {
            it.findViewById<TextView>(R.id.label).text.toString() to it.findViewById<TextView>(R.id.value).text.toString()
        }
        assertEquals("3", values[app.getString(R.string.stat_games_started)])
        assertEquals("2", values[app.getString(R.string.stat_games_won)])
        assertEquals("67%", values[app.getString(R.string.stat_win_rate)])
        assertEquals(TimeUtils.formatDuration(83_000), values[app.getString(R.string.stat_best_time)])
    }
}
