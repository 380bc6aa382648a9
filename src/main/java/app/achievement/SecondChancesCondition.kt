/*
 * Copies the BoardData mistakeCount into value on subscription; equality uses only the preferences
 * object.
 */
package app.achievement

import navigation3.BoardData
import io.reactivex.Completable

data class SecondChancesCondition(
        private val preferences: BoardData
) : AbstractCondition<Int>(0) {

    override val progress: Int
        get() = value

    override fun check(timestamp: Long): Completable {
        return Completable.create { emitter ->
            value = preferences.mistakeCount
            emitter.onComplete()
        }
    }
}
