/*
 * Hands out RxJava's shared pools; computation and backgroundComputation both return the same
 * computation scheduler.
 */
package analytics2

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object DefaultSchedulers : SchedulerProvider {
    override val computation: Scheduler
        get() = Schedulers.computation()
    override val backgroundComputation: Scheduler
        get() = Schedulers.computation()

    override val io: Scheduler
        get() = Schedulers.io()
}
