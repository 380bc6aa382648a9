package app.achievement

import io.reactivex.Completable

/**
 * check completes at once without work; progress returns count, not value.
 */
class ImmediateCondition : AbstractCondition<Unit>(Unit) {

    var count = 0

    override val progress: Int
        get() = count

    override fun check(timestamp: Long): Completable {
        return Completable.complete()
    }
}
