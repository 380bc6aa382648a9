/*
 * Refreshes all condition progress, then reads the progress of one condition by its id.
 */
package achievements

import app.achievement.Condition
import io.reactivex.Completable

interface AchievementDataSource {

    fun updateAll(): Completable

    fun get(id: String): Condition

}
