/*
 * Builds named analytics events for earned achievements and for the achievement popup, and sends
 * each one to the given consumer. The popup events put all the shown ids, joined by commas, into a
 * single id field.
 */
package achievements

import analytics4.EventConsumer
import app.analytics.event.Event.EventBuilder
import com.lorrafen.sudoku.achievement.Achievement

/**
 * Analytics for [AchievementManager].
 */
class AchievementAnalytics(
    val analytics: EventConsumer
) {

    /**
     * Sent when the user achieves some achievement.
     */
    fun logAchievementEarned(achievement: Achievement) {
        // AchievementManager's unlock step calls this once for each achievement whose state
        // becomes completed, so only that one id is sent.
        EventBuilder("g_achievement_earned")
            .putString("id", achievement.id)
            .build()
            .send(analytics)
    }

    fun logPopupAcceptShown(achievements: List<Achievement>) {
        EventBuilder("show_popup_achievement_accept")
            .putString("id", achievements.joinIds())
            .build()
            .send(analytics)
    }

    fun logPopupCancelShown(achievements: List<Achievement>) {
        EventBuilder("show_popup_achievement_cancel")
            .putString("id", achievements.joinIds())
            .build()
            .send(analytics)
    }

    fun logPopupShown(achievements: List<Achievement>) {
        EventBuilder("show_popup_achievement")
            .putString("id", achievements.joinIds())
            .build()
            .send(analytics)
    }
}
