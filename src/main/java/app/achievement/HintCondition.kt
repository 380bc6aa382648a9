/*
 * Stores the hint count the repository returns for the timestamp; as a data class, equality uses
 * only the repository.
 */
package app.achievement

import app.progress.GameStatsRepository
import io.reactivex.Completable

data class HintCondition(
        private val repository: GameStatsRepository
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        return repository.countTotalHintsUsed(timestamp)
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
