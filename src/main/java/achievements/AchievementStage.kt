/*
 * Pairs two achievements of one condition; the pair counts as completed only when both are the
 * same completed achievement.
 */
package achievements

import com.lorrafen.sudoku.achievement.Achievement

data class AchievementStage(
    val next: Achievement,
    val current: Achievement
) {

    val isCompleted
        get() = next == current && next.isCompleted

}
