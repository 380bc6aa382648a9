/*
 * Counts games finished between the timestamp and the current time into value.
 */
package app.achievement

import app.progress.GameStatsRepository
import io.reactivex.Completable

class RecentlyFinishedGamesCondition(
        private val repository: GameStatsRepository
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        // The end time is read when check is called, not when the Completable is subscribed.
        return repository.countFinishedGamesBetween(timestamp, System.currentTimeMillis())
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
