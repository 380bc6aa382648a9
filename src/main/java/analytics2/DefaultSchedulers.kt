package analytics2

import ss.w_2

/**
 * computation and backgroundComputation share one getter, so both use the same scheduler.
 */
object DefaultSchedulers : SchedulerProvider {
    override val computation: w_2
        get() = ut.a_2.a()
    override val backgroundComputation: w_2
        get() = ut.a_2.a()

    override val io: w_2
        get() = ut.a_2.c()
}
