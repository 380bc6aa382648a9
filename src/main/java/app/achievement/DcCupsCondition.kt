/*
 * Counts finished games since the timestamp into value, but only when there is at least one.
 */
package app.achievement

import app.progress.GameStatsRepository
import io.reactivex.Completable

class DcCupsCondition(
        private val repository: GameStatsRepository
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        return repository.countFinishedGamesSince(timestamp)
            .filter { it > 0 }
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
