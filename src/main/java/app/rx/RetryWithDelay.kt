/*
 * Used with retryWhen, turns each error into a timer. The n-th error waits retryRule[n] seconds
 * before resubscribing; once the rule is used up, the error passes on, or the last delay repeats
 * if shouldRetryLast is set. With the default [3, 7, 15], errors wait 3, 7 and 15 s, and the
 * fourth error ends the stream.
 */
package app.rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal open class RetryWithDelay(
    private val retryRule: IntArray = intArrayOf(3, 7, 15),
    private val shouldRetryLast: Boolean = false
) : Function<Flowable<Throwable>, Flowable<*>> {

    /**
     * Lives on the instance, not per subscription, so delays already used stay used for any later
     * subscription that shares it.
     */
    private var retryIndex: Int = 0

    override fun apply(attempts: Flowable<Throwable>): Flowable<*> {
        return attempts
            .flatMap { throwable ->
                if (retryIndex < retryRule.size) {
                    onRetry(retryRule[retryIndex])
                    Flowable
                        .timer(
                            retryRule[retryIndex++].toLong(),
                            TimeUnit.SECONDS
                        )
                } else when (shouldRetryLast) {
                    true -> {
                        onRetry(retryRule.last())
                        Flowable.timer(retryRule.last().toLong(), TimeUnit.SECONDS)
                    }
                    false -> Flowable.error<Throwable>(throwable)
                }
            }
    }

    /**
     * Called with the delay in seconds just before each wait; the default does nothing.
     */
    open fun onRetry(delay: Int) {
    }
}
