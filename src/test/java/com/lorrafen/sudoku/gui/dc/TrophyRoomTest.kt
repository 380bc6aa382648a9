package com.lorrafen.sudoku.gui.dc

import achievements.AchievementManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.dailychallenge.DailyDates
import app.difficulty.Complexity
import app.season.GameState
import app.season.SudokuGame
import app.ui.navigator
import com.google.android.material.tabs.TabLayout
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.youwin.YouWinActivityPhone
import com.lorrafen.sudoku.start.StartRun
import java.util.Calendar
import java.util.concurrent.TimeUnit
import navigation3.DefaultNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.idleMainLooperUntil

/**
 * The trophy room that home's trophy button opens: last month's cup once every daily challenge of
 * it is won, and the achievements, the first one unlocked by a won game.
 */
@RunWith(RobolectricTestRunner::class)
class TrophyRoomTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun save(game: SudokuGame) = game.apply {
        state = GameState.COMPLETED
        lastPlayed = System.currentTimeMillis()
    }.also { RepositoryProvider.getInstance().gameRepository.saveGame(it).blockingAwait() }

    @Test
    fun theTrophyRoomShowsWonCupsAndUnlockedAchievements() {
        // A game won in over three minutes; its win screen updates the achievements. The achievements A/B tests are not
        // among those MainGame registers, so the manager is enabled as an enabling group would.
        val won = save(SudokuGame().apply { complexity = Complexity.EASY; totalTime = 200_000 })
        AchievementManager.getInstance().enable()
        val updated = AchievementManager.getInstance().getUpdateSignal().firstOrError().toFuture()
        Robolectric.buildActivity(YouWinActivityPhone::class.java, app.navigator.youWinIntent(app, won)).setup()
        updated.get(20, TimeUnit.SECONDS)
        // Every daily challenge of last month won.
        val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        for (day in 1..month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            save(SudokuGame().apply { dcDate = DailyDates.formatDate(day, month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR)) })
        }

        val home = StartRun.start((app.navigator as DefaultNavigator).createCalendarIntent(app, null, 0))
        home.findViewById<View>(R.id.trophyRoom).performClick()
        val room = StartRun.start(shadowOf(home).nextStartedActivity)
        val list = room.findViewById<RecyclerView>(R.id.trophies)

        // Home opens the cups: last month's is won, this month's not yet.
        val cups = list.children.mapNotNull { it.findViewById<ImageView>(R.id.cup_icon) }.toList()
        assertEquals(listOf(1f, 0.5f), cups.map { it.alpha })
        assertEquals(month.get(Calendar.YEAR).toString(), (list.getChildAt(0) as TextView).text.toString())

        room.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertTrue(idleMainLooperUntil(5000) { list.findViewById<View>(R.id.achievement_name) != null })
        val achievements = list.children.associate {
            it.findViewById<TextView>(R.id.achievement_name).text.toString() to it.findViewById<ImageView>(R.id.achievement_icon).alpha
        }
        // The first stage of winning games is unlocked; a win in under a minute is not.
        assertEquals(1f, achievements[app.getString(R.string.achievement_win_overall).replace("(N)", "1")])
        assertEquals(0.2f, achievements[app.getString(R.string.achievement_any_1min)])
    }
}
