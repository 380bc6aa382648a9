/*
 * Supplies the RxJava schedulers used for computation and IO work.
 */
package analytics2

import io.reactivex.Scheduler

interface SchedulerProvider {
    val computation: Scheduler
    val backgroundComputation: Scheduler
    val io: Scheduler
}
