/*
 * Stores the number of season medals since the timestamp; progress is that number.
 */
package app.achievement

import app.progress.SeasonMedalRepository
import io.reactivex.Completable

class MedalsCondition(
        private val repository: SeasonMedalRepository
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        // Value is set only when the query succeeds; errors reach the subscriber.
        return repository.observeMedalCountSince(timestamp)
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
