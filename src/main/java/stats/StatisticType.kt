/*
 * Maps each statistics entry to three drawable icons, one per colour theme, and picks the one
 * matching the activity's theme. getIcon reads colorTheme only from a CoreThemeActivity; other
 * activities, and themes other than DARK and SEPIA, get the white icon.
 */
package stats

import android.app.Activity
import androidx.annotation.DrawableRes
import calendar.Theme
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.activity.CoreThemeActivity

/**
 * The three parameters are drawable ids for the white, sepia and dark themes, in that order, so
 * each constant must list its icons in the same order.
 */
enum class StatisticType(@DrawableRes private val white: Int,
                         @DrawableRes private val sepia: Int,
                         @DrawableRes private val dark: Int) {
    GamesStarted(R.drawable.ic_st_games_started, R.drawable.ic_st_games_started_sepia, R.drawable.ic_st_games_started_dark),
    GamesWon(R.drawable.ic_st_games_won, R.drawable.ic_st_games_won_sepia, R.drawable.ic_st_games_won_dark),
    BestScore(R.drawable.ic_st_best_score, R.drawable.ic_st_best_score_sepia, R.drawable.ic_st_best_score_dark),
    AverageScore(R.drawable.ic_st_average_score, R.drawable.ic_st_average_score_sepia, R.drawable.ic_st_average_score_dark),
    WeeklyWinRate(R.drawable.ic_st_weekly_win_rate, R.drawable.ic_st_weekly_win_rate_sepia, R.drawable.ic_st_weekly_win_rate_dark),
    WinRate(R.drawable.ic_st_win_rate, R.drawable.ic_st_win_rate_sepia, R.drawable.ic_st_win_rate_dark),
    BestTime(R.drawable.ic_st_best_time, R.drawable.ic_st_best_time_sepia, R.drawable.ic_st_best_time_dark),
    AverageTime(R.drawable.ic_st_average_time, R.drawable.ic_st_average_time_sepia, R.drawable.ic_st_average_time_dark),
    WinStreak(R.drawable.ic_st_win_streak, R.drawable.ic_st_win_streak_sepia, R.drawable.ic_st_win_streak_dark),
    HigestWinStreak(R.drawable.ic_st_highest_win_streak, R.drawable.ic_st_highest_win_streak_sepia, R.drawable.ic_st_highest_win_streak_dark),
    WinsWhitoutMistakes(R.drawable.ic_st_wins_witout_mistakes, R.drawable.ic_st_wins_witout_mistakes_sepia, R.drawable.ic_st_wins_witout_mistakes_dark),
    CupWon(R.drawable.ic_st_cup_won, R.drawable.ic_st_cup_won_sepia, R.drawable.ic_st_cup_won_dark),
    DayStreak(R.drawable.ic_st_day_streak, R.drawable.ic_st_day_streak_sepia, R.drawable.ic_st_day_streak_dark);

    @DrawableRes
    fun getIcon(activity: Activity): Int {
        if (activity is CoreThemeActivity) {
            // Example: WinRate in a CoreThemeActivity returns ic_st_win_rate_dark with DARK,
            // ic_st_win_rate_sepia with SEPIA, and ic_st_win_rate with any other theme.
            return when (activity.colorTheme) {
                Theme.DARK -> dark
                Theme.SEPIA -> sepia
                else -> white
            }
        } else {
            return white
        }
    }
}
