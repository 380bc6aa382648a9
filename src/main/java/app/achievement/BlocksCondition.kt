/*
 * Copies the BoardData score into value; progress returns it unchanged.
 */
package app.achievement

import navigation3.BoardData
import io.reactivex.Completable

data class BlocksCondition(
        private val preferences: BoardData
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        // The score is read when the Completable is subscribed, not when check is called.
        return Completable.create { emitter ->
            value = preferences.score
            emitter.onComplete()
        }
    }
}
