/*
 * Drives the season screens end to end: the home banner opens the welcome season's map, and the
 * win screen's continue button leads back to the map after a season game. The last test plays a
 * whole level on the play screen, which returns to the map with the next level open. Each test
 * starts from the preferences set before it, which make the welcome season the active event. Every
 * step starts the next screen from the intent the previous one recorded, so the tests follow the
 * same chain of screens a device would.
 */
package com.lorrafen.sudoku.gui.seasons

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config2.NorlaTixRepository
import app.difficulty.Complexity
import app.prefs2.AppPreferences
import app.season.GameState
import app.season.SudokuGame
import app.singleton.SingletonHolder
import app.ui.getSeasonId
import app.ui.navigator
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.widgets.SeasonMapView
import com.lorrafen.sudoku.gui.youwin.YouWinActivityPhone
import com.lorrafen.sudoku.start.StartRun
import navigation3.DefaultNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Singletons
import testsupport.idleMainLooperUntil
import android.app.Activity
import android.content.Intent
import com.lorrafen.sudoku.gui.gameplay.GamePlayActivity

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SeasonScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the id getActiveEvent must return, as checked in the first test.
     */
    private val welcomeSeason = 1_000_000

    /** The welcome season (a universal map) runs for a week once a new install has finished three games. */
    @Before
    @Suppress("UNCHECKED_CAST")
    fun startWelcomeSeason() {
        // The repository reads this test's preferences and medals, not an earlier test's Application.
        val holder = NorlaTixRepository.Companion as SingletonHolder<NorlaTixRepository, Context>
        // Singletons.renew replaces the repository held by the companion with one built on this
        // test's app.
        Singletons.renew(holder, NorlaTixRepository::class.java, app)
        AppPreferences(app).apply {
            setFirstOpenVersionCode(40_000)
            // The date is set to now, so every test runs at the very start of that week.
            setFirst3GamesCompleteDate(System.currentTimeMillis())
        }
    }

    @Test
    fun theBannerOpensTheSeasonMapWithItsFirstLevelToPlay() {
        // If no event is active, the !! fails the test at once.
        val event = NorlaTixRepository.getInstance().getActiveEvent()!!
        assertEquals(welcomeSeason, event.id)

        // Home, as DefaultNavigator.openHome starts it; its banner shows the active season.
        val home = StartRun.start((app.navigator as DefaultNavigator).createCalendarIntent(app, null, 0))
        home.findViewById<LorriVoBannerView>(R.id.cardLorriVo).findViewById<View>(R.id.card).performClick()
        // The click starts the map through startActivity, which Robolectric records on the home
        // activity instead of launching it.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SeasonMapActivityPhone::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(SeasonMapActivityPhone::class.java, intent).setup().get()
        val map = screen.findViewById<SeasonMapView>(R.id.map)
        // The map's first child is the play button, whose text is the level number: 1 for a fresh
        // season.
        val play = map.getChildAt(0) as TextView
        assertEquals("1", play.text.toString())
        assertEquals(View.VISIBLE, play.visibility)
    }

    @Test
    fun aSeasonWinOffersContinueBackToTheSeasonMap() {
        // A completed EASY game of the welcome season, 90 000 ms long, is built to feed the win
        // screen.
        val game = SudokuGame().apply {
            complexity = Complexity.EASY
            seasonId = welcomeSeason
            state = GameState.COMPLETED
            totalTime = 90_000
            lastPlayed = System.currentTimeMillis()
        }
        // blockingAwait makes sure the save has finished before the win screen is built.
        RepositoryProvider.getInstance().gameRepository.saveGame(game).blockingAwait()

        val win = Robolectric.buildActivity(YouWinActivityPhone::class.java, app.navigator.youWinIntent(app, game))
            .setup().get()
        val next = win.findViewById<TextView>(R.id.new_game_text)
        // For a season game the button reads Continue and the home button is hidden.
        assertEquals(app.getString(R.string.label_continue), next.text.toString())
        assertEquals(View.GONE, win.findViewById<View>(R.id.home).visibility)

        Thread.sleep(2_100) // the win screen takes input two seconds after it opened
        next.performClick()
        // Idling runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val map = shadowOf(win).nextStartedActivity
        assertEquals(SeasonMapActivityPhone::class.java.name, map.component!!.className)
        // getSeasonId reads the season from the intent; it must be the welcome season.
        assertEquals(welcomeSeason, map.getSeasonId())
    }

    private fun playButton(map: Activity) = map.findViewById<SeasonMapView>(R.id.map).getChildAt(0) as TextView

    @Test
    fun aLevelWonOnThePlayScreenContinuesToTheMapWithTheNextLevelOpen() {
        // A game is opened after the first launch's consent, whose end starts the level tables.
        StartRun.consentGiven(app)
        // Idling runs the work posted when consent was given.
        shadowOf(Looper.getMainLooper()).idle()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        app.navigator.showSeason(caller, false, welcomeSeason, false, false)
        val map = StartRun.start(shadowOf(caller).nextStartedActivity)
        playButton(map).performClick()
        var level: Intent? = null
        // The level screen may be started from the map or from the application, so both shadows
        // are polled until one holds an intent, for at most 10 000 ms.
        idleMainLooperUntil(10_000) { (shadowOf(map).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.also { level = it } != null }

        val play = StartRun.start(level!!) as GamePlayActivity
        // Five seconds of clock let the play screen load its game before the board is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertEquals(welcomeSeason, play.game.seasonId)
        // Only empty editable cells are filled. Each is selected, then given its solution by
        // tapping the number-pad child at index solution - 1, so a 5 taps the fifth button.
        for (cell in play.game.cells.cells.flatten().filter { it.isEditable && it.value == 0 }) {
            play.game.selectCell(cell.row, cell.column)
            (play.findViewById<android.widget.LinearLayout>(R.id.number_pad).getChildAt(cell.solution - 1) as android.widget.Button).performClick()
        }
        var won: Intent? = null
        // Filling the last cell completes the game, and the win screen's intent is awaited the
        // same way.
        idleMainLooperUntil(10_000) { shadowOf(play).nextStartedActivity?.also { won = it } != null }

        val win = StartRun.start(won!!)
        Thread.sleep(2_100) // the win screen takes input two seconds after it opened
        win.findViewById<View>(R.id.new_game_text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = StartRun.start(shadowOf(win).nextStartedActivity)
        // After one win, the map's play button shows level 2.
        assertEquals("2", playButton(next).text.toString())
    }
}
