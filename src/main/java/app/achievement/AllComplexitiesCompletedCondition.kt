/*
 * Counts finished games per complexity since the timestamp and reports how many of the six
 * complexities have at least one finished game.
 */
package app.achievement

import app.difficulty.Complexity
import app.progress.GameStatsRepository
import io.reactivex.Completable
import io.reactivex.Single

class AllComplexitiesCompletedCondition(
        private val repository: GameStatsRepository
) : AbstractCondition<List<Int>>(emptyList()) {

    /**
     * Example: counts [3, 0, 1, 0, 0, 2] give progress 3.
     */
    override val progress: Int
        get() = value.count { it > 0 }

    override fun check(timestamp: Long): Completable {
        val complexities = listOf(
            Complexity.FAST, Complexity.EASY, Complexity.MEDIUM,
            Complexity.HARD, Complexity.EXPERT, Complexity.GIANT
        )
        val singles = complexities.map { repository.countFinishedGamesSince(it, timestamp) }
        // Concat runs the queries one after another, so the list order matches the complexities
        // list.
        return Single.concat(singles).toList()
            .doOnSuccess { value = it }
            .ignoreElement()
    }
}
