package app.achievement.ui

import com.lorrafen.sudoku.achievement.Achievement

/**Item of the trophy achievements list*/
internal data class TrophyAchievementItem(
    val type: Int,
    val title: String? = null,
    val achievement: Achievement? = null
)
