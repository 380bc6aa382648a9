/*
 * Stores the best time since the timestamp; progress is 1 only for a positive time under one
 * minute.
 */
package app.achievement

import app.progress.GameStatsRepository
import io.reactivex.Completable

class BestTimeCondition(
        private val repository: GameStatsRepository
) : AbstractCondition<Long>(0) {

    override val progress: Int
        get() = if (value > 0 && (1000L * 60) > value)
            1 else 0

    override fun check(timestamp: Long): Completable {
        return repository.observeBestTimeSince(timestamp)
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
