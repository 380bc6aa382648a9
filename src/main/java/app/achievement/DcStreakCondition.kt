/*
 * Reads the stored "day_streak" record and sets value to its numeric value, or 0 when the record
 * is missing, too old or stale.
 */
package app.achievement

import app.progress.AchievementStorage
import app.ui.TimeUtils
import io.reactivex.Completable
import java.util.Date

data class DcStreakCondition(
        private val repository: AchievementStorage
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        return repository.getByName("day_streak")
            .filter { it.timePoint >= timestamp }
            .doOnEvent { n, e ->
                // The streak only counts while its last record is at most one day old
                if (e == null) {
                    // Example: a streak of 7 saved yesterday keeps 7; saved two days ago it
                    // becomes 0.
                    value = if (n != null && TimeUtils.daysBetween(n.timePoint, Date().time) <= 1)
                        n.valueNumeric.toInt() else 0
                }
            }
            .ignoreElement()
    }
}
