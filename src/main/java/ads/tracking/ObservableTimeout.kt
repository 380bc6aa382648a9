/*
 * Adds a timeout on the given scheduler only when condition is true; otherwise returns the same
 * Single.
 */
package ads.tracking

import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.TimeUnit

fun <T : Any> Single<T>.timeoutIf(
    condition: Boolean,
    delay: Long,
    timeUnit: TimeUnit,
    scheduler: Scheduler,
): Single<T> = if (condition) timeout(delay, timeUnit, scheduler) else this
