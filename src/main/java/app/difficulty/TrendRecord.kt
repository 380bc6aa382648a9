/*
 * Defines a Room table row that stores one named value in several typed columns plus a time value,
 * and maps a difficulty choice to fixed key strings for win rate and win streak. The name column
 * is the primary key, so a name identifies at most one row.
 */
package app.difficulty

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TrendRecord(
        @PrimaryKey val name: String,
        @ColumnInfo val valueNumeric: Long,
        @ColumnInfo val valueReal: Float,
        @ColumnInfo val valueString: String?,
        @ColumnInfo val timePoint: Long
) {
    companion object {
        /**
         * The isDc flag is checked first and overrides any complexity; a null complexity also
         * yields "winrate_dc". For example, (HARD, false) gives "winrate_hard" while (HARD, true)
         * gives "winrate_dc".
         */
        fun getWinrateKey(complexity: Complexity?, isDc: Boolean) = if (isDc) {
            "winrate_dc"
        } else {
            when (complexity) {
                Complexity.FAST -> "winrate_fast"
                Complexity.EASY -> "winrate_easy"
                Complexity.MEDIUM -> "winrate_medium"
                Complexity.HARD -> "winrate_hard"
                Complexity.EXPERT -> "winrate_expert"
                Complexity.GIANT -> "winrate_giant"
                else -> "winrate_dc"
            }
        }

        /**
         * Chooses exactly as getWinrateKey does, so both keys for the same input share one suffix.
         */
        fun getWinStreakKey(complexity: Complexity?, isDc: Boolean) = if (isDc) {
            "win_streak_dc"
        } else {
            when (complexity) {
                Complexity.FAST -> "win_streak_fast"
                Complexity.EASY -> "win_streak_easy"
                Complexity.MEDIUM -> "win_streak_medium"
                Complexity.HARD -> "win_streak_hard"
                Complexity.EXPERT -> "win_streak_expert"
                Complexity.GIANT -> "win_streak_giant"
                else -> "win_streak_dc"
            }
        }
    }

}
