/*
 * Counts finished games of one complexity since the timestamp; subclasses fix the complexity.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository
import io.reactivex.Completable

open class CompletedGamesCondition(
        private val repository: GameStatsRepository,
        private val complexity: Complexity
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        // Value changes only on success; a query error passes through the Completable and leaves
        // value as it was.
        return repository.countFinishedGamesSince(complexity, timestamp)
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
