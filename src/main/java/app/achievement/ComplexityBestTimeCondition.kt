/*
 * Stores the best time for one complexity since the timestamp; subclasses supply the complexity
 * and target in milliseconds.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository
import io.reactivex.Completable

open class ComplexityBestTimeCondition(
        private val repository: GameStatsRepository,
        private val complexity: Complexity,
        private val targetTimeMs: Long
) : AbstractCondition<Long>(0) {

    override val progress: Int
        get() = if (value > 0 && targetTimeMs > value) 1 else 0

    override fun check(timestamp: Long): Completable {
        return repository.observeComplexityBestTimeSince(complexity, timestamp)
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
