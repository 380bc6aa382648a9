/*
 * Copies an AchievementDto field by field into an Achievement, turning the integer display flag
 * into a Boolean.
 */
package achievement

import com.lorrafen.sudoku.achievement.Achievement

class AchievementMapper {

    fun toAchievement(dto: AchievementDto): Achievement {
        return Achievement(
                name = dto.name,
                nameRes = dto.nameRes,
                iconRes = dto.iconRes,
                condition = dto.condition,
                displayProgress = dto.displayProgress == 1,
                category = dto.category,
                points = dto.points,
                position = dto.position,
                target = dto.target
        )
    }
}
