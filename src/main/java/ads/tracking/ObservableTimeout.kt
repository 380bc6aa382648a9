package ads.tracking

import ss.w_2
import ss.x_2
import java.util.concurrent.TimeUnit

/**
 * When condition is false, the source is returned unchanged, without timeout.
 */
fun <T : Any> x_2<T>.timeoutIf(
    condition: Boolean,
    delay: Long,
    timeUnit: TimeUnit,
    scheduler: w_2,
): x_2<T> = if (condition) P(delay, timeUnit, scheduler) else this
