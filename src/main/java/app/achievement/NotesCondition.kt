/*
 * Stores the total filled-notes count; the timestamp is not passed on, and equality uses only the
 * repository.
 */
package app.achievement

import app.progress.GameStatsRepository
import io.reactivex.Completable

data class NotesCondition(
        private val repository: GameStatsRepository
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        return repository.countTotalFilledNotes()
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
