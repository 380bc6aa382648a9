/*
 * Builds the statistics screen from stored games and trend records. The constructor adds one tab
 * per default complexity and a last daily-challenge tab. showTabs then selects the requested tab
 * and calls show for it and for every later selection. show clears the list and inflates one
 * StatisticValueView per (type, value) pair; each value is read synchronously through blockingGet
 * and formatted by count, rate, time, record or dayStreak. Tabs map to complexities by index, so
 * any tab at or past complexities.size is the daily-challenge tab.
 */
package com.lorrafen.sudoku.gui.dc

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import app.difficulty.Complexity
import app.difficulty.TrendRecord
import app.ui.TimeUtils
import app.ui.ViewHelper
import app.ui.packageDefaultComplexityValues
import com.google.android.material.tabs.TabLayout
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.widgets.StatisticValueView
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import stats.StatisticType

/**
 * The statistics screen: a tab for each default complexity and one for daily challenges (the
 * navigator's statistic tab index), each listing its statistics as read from the stored games.
 * Scores and the weekly rate belong to standard games, cups and the day streak to daily challenges.
 */
class DcStatistics(private val activity: Activity, tabIndex: Int) {

    private val games = RepositoryProvider.getInstance().gameRepository
    private val trends = RepositoryProvider.getInstance().achievementStorage
    private val complexities = activity.packageDefaultComplexityValues
    private val list = activity.findViewById<LinearLayout>(R.id.statistics)

    /**
     * The property initializers above run before this block, so list and complexities are ready
     * when showTabs calls show right away.
     */
    init {
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        complexities.forEach { tabs.addTab(tabs.newTab().setText(it.titleRes)) }
        tabs.addTab(tabs.newTab().setText(R.string.home_daily_challenge))
        tabs.showTabs(tabIndex, ::show)
    }

    /**
     * Clearing first makes each tab switch replace the rows instead of appending to them. With
     * five default complexities, tabs 0 to 4 show complexityValues and tab 5 shows dcValues.
     */
    private fun show(tab: Int) {
        list.removeAllViews()
        val values = if (tab < complexities.size) complexityValues(complexities[tab]) else dcValues()
        for ((type, value) in values) {
            // The row is inflated without attaching, so its layout params come from list, and is
            // then added by hand. The cast holds only if the item layout's root is a
            // StatisticValueView.
            val view = LayoutInflater.from(activity).inflate(R.layout.item_statistic, list, false) as StatisticValueView
            view.setLabel(activity.getString(label(type)))
            view.setValue(value)
            view.setDrawable(AppCompatResources.getDrawable(activity, type.getIcon(activity)))
            list.addView(view)
        }
    }

    /**
     * The pairs are listed in display order, and every query blocks the calling thread until its
     * result is in. The weekly rate scales the ratio of the last seven days by 100. A negative
     * ratio stays negative, so it still shows as "-".
     */
    private fun complexityValues(complexity: Complexity) = listOf(
        StatisticType.GamesStarted to count(games.countStartedGames(complexity).blockingGet()),
        StatisticType.GamesWon to count(games.countFinishedStandardGames(complexity).blockingGet()),
        StatisticType.BestScore to count(games.observeBestScore(complexity).blockingGet()),
        StatisticType.AverageScore to count(games.observeAverageValuePerGame(complexity).blockingGet()),
        StatisticType.WeeklyWinRate to rate(
            games.getRatioSince(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7), complexity) * 100
        ),
        StatisticType.WinRate to rate(games.observeComplexityWinRate(complexity).blockingGet()),
        StatisticType.BestTime to time(games.observeBestTimeForMode(complexity, false, false).blockingGet()),
        StatisticType.AverageTime to time(games.observeAverageTime(complexity).blockingGet()),
        // Won games since the last lost one; the trend check keeps the highest streak.
        StatisticType.WinStreak to count(games.countWinsSinceLastLoss(complexity)),
        StatisticType.HigestWinStreak to record(TrendRecord.getWinStreakKey(complexity, false)),
        StatisticType.WinsWhitoutMistakes to count(games.countGamesWithoutMistakes(complexity).blockingGet())
    )

    /**
     * The highest streak is read under the daily-challenge key, with a null complexity and true.
     */
    private fun dcValues() = listOf(
        StatisticType.GamesStarted to count(games.countStartedDcGames().blockingGet()),
        StatisticType.GamesWon to count(games.countFinishedDcGames().blockingGet()),
        StatisticType.WinRate to rate(games.observeDcWinRate().blockingGet()),
        StatisticType.BestTime to time(games.getBestDcTime().blockingGet()),
        StatisticType.AverageTime to time(games.observeAverageTimeOverall().blockingGet()),
        StatisticType.WinStreak to count(games.getLastInterruptedDcGameTime().blockingGet()),
        StatisticType.HigestWinStreak to record(TrendRecord.getWinStreakKey(null, true)),
        StatisticType.WinsWhitoutMistakes to count(games.countDcGamesWithoutMistakes().blockingGet()),
        // Months with every day's challenge won.
        StatisticType.CupWon to count(games.countFinishedGamesSince().blockingGet()),
        StatisticType.DayStreak to dayStreak()
    )

    private fun count(value: Int) = ViewHelper.formatNumber(value.toLong())

    /** A rate below 0 means nothing was played. */
    private fun rate(percent: Float) = if (percent < 0) "-" else String.format(Locale.US, "%d%%", percent.roundToInt())

    /** Best-time queries give Long.MAX_VALUE and averages 0 when no game was won. */
    private fun time(millis: Long) = if (millis == Long.MAX_VALUE || millis == 0L) "-" else TimeUtils.formatDuration(millis)

    /**
     * A trend record that was never stored shows as 0.
     */
    private fun record(name: String) = ViewHelper.formatNumber(trends.getByNameNow(name)?.valueNumeric ?: 0)

    /** The trend check restarts the streak when a day passed without a daily challenge. */
    private fun dayStreak(): String {
        val streak = trends.getByNameNow("day_streak")
        // The streak still counts within one day of its last update. An update yesterday keeps it;
        // one two days ago shows 0.
        val current = streak != null && TimeUtils.daysBetween(streak.timePoint, System.currentTimeMillis()) <= 1
        // The !! holds because current is true only when streak is non-null.
        return ViewHelper.formatNumber(if (current) streak!!.valueNumeric else 0)
    }

    /**
     * The when has no else branch, so it must cover every StatisticType, and a new type needs a
     * label here to compile.
     */
    private fun label(type: StatisticType) = when (type) {
        StatisticType.GamesStarted -> R.string.stat_games_started
        StatisticType.GamesWon -> R.string.stat_games_won
        StatisticType.BestScore -> R.string.stat_best_score
        StatisticType.AverageScore -> R.string.stat_average_score
        StatisticType.WeeklyWinRate -> R.string.stat_weekly_win_rate
        StatisticType.WinRate -> R.string.stat_win_rate
        StatisticType.BestTime -> R.string.stat_best_time
        StatisticType.AverageTime -> R.string.stat_average_time
        StatisticType.WinStreak -> R.string.stat_win_streak
        StatisticType.HigestWinStreak -> R.string.stat_highest_win_streak
        StatisticType.WinsWhitoutMistakes -> R.string.stat_wins_without_mistakes
        StatisticType.CupWon -> R.string.stat_cup_won
        StatisticType.DayStreak -> R.string.stat_day_streak
    }
}

/** Selects tab [index], shows it, and shows each tab selected afterwards. */
internal fun TabLayout.showTabs(index: Int, show: (Int) -> Unit) {
    // An index with no tab is ignored, and the tab already selected is shown instead.
    getTabAt(index)?.select()
    // show is called by hand because selecting before the listener is added reports nothing.
    // Selecting the tab that is already selected would not fire onTabSelected either.
    show(selectedTabPosition)
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
        override fun onTabUnselected(tab: TabLayout.Tab) {}
        // Reselecting the current tab does not reload it.
        override fun onTabReselected(tab: TabLayout.Tab) {}
    })
}
