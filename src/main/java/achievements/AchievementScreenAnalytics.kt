/*
 * Sends events for the achievements screen. The show event adds the achievement ids and, when a
 * game is present, its level, difficulty and date key name.
 */
package achievements

import analytics4.EventConsumer
import app.analytics.event.Event.EventBuilder
import app.difficulty.getLevelKey
import app.season.SudokuGame
import com.lorrafen.sudoku.achievement.Achievement

/**
 * Analytics for the achievements screen.
 */
class AchievementScreenAnalytics(
    val analytics: EventConsumer,
    val game: SudokuGame?
) {

    /**
     * Sent when achievements are shown on game finish.
     */
    fun logFinishGameAchievement() {
        EventBuilder("show_finishgame_achievement")
            .build()
            .send(analytics)
    }

    /**
     * Sent when achievement screen shown.
     */
    fun logAchievementsShow(achievements: List<Achievement>) {
        // With a null game, the level, difficulty and from values are passed to putString as null.
        EventBuilder("achievements_show")
            .putString("id", achievements.joinIds())
            .putString("level_id", game?.levelId)
            .putString("difficulty", game?.getLevelKey())
            .putString("from", game?.dcDateKey?.name)
            .build()
            .send(analytics)
    }
}
