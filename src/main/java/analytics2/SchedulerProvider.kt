package analytics2

import ss.w_2

/**
 * Supplies schedulers so callers and tests can substitute them.
 */
interface SchedulerProvider {
    val computation: w_2
    val backgroundComputation: w_2
    val io: w_2
}
