/*
 * Lists trend kinds, each tied to a string resource used as its title, with a lowercase key built
 * from the constant name.
 */
package app.trend

import com.lorrafen.sudoku.R
import java.util.Locale

enum class TrendType(private val id: Int) {


    time_record(R.string.trend_00_st_new),

    score_record(R.string.trend_01_st_new),

    winrate(R.string.trend_00),

    users_beat(R.string.trend_users_beat),

    day_streak(R.string.trend_02_dc),

    win_streak(R.string.trend_03),

    weekly_rate(R.string.trend_04),

    win_games(R.string.trend_05),

    average_time(R.string.trend_06),

    average_point(R.string.trend_07),

    zero_mistake_streak(R.string.trend_08),

    streak_game(R.string.trend_09),

    zero_mistake_game(R.string.trend_10),

    win_game(R.string.trend_11),

    one_day_wins(R.string.trend_a),;

    fun getTitleRes(): Int = id

    /**
     * Locale.US keeps the key the same on every device locale; since the names are already
     * lowercase, the key equals the name, such as win_streak.
     */
    fun getKey() = name.lowercase(Locale.US)
}
