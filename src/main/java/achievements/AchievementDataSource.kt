package achievements

import app.achievement.Condition
import ss.b_2

interface AchievementDataSource {

    /**
     * Refreshes progress for all conditions before get() is read.
     */
    fun updateAll(): b_2

    /**
     * Looks up progress by condition id, not achievement id.
     */
    fun get(id: String): Condition

}
