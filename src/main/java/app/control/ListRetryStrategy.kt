/*
 * Hands out retry delays from a list in order and stays on the last entry once it is reached.
 * reset() starts again from the first entry. A ReentrantLock guards the shared index across
 * nextDelay, reset and replacement of the list, and an empty list is rejected at construction.
 */
package app.control

import app.network.ConnectionManager
import app.state.ForegroundSource
import java.util.concurrent.locks.ReentrantLock

internal class ListRetryStrategy(
    strategy: List<Long>,
    connectionManager: ConnectionManager,
    applicationTracker: ForegroundSource,
) : RetryStrategy {

    private val lock = ReentrantLock()

    private var retryIndex = 0
    var strategy = strategy
        private set(value) {
            if (field == value) return
            lock.lock()
            // Keep the current delay if the new list has it, else move to the next larger one, else to the last.
            var newRetryIndex = if (retryIndex == 0) 0 else value.indexOf(field[retryIndex])
            if (newRetryIndex < 0) {
                var set: Long? = null
                for (item in value) {
                    if (item >= field[retryIndex]) {
                        set = item
                        break
                    }
                }
                // With old [1000, 2000, 4000] at index 2 and new [1000, 3000, 5000], 4000 is
                // absent, so the first value >= 4000 is 5000 at index 2. With new [1000, 3000], no
                // value qualifies and the last entry, index 1, is used.
                newRetryIndex = value.indexOf(set ?: value.last())
            }
            retryIndex = newRetryIndex
            field = value
            lock.unlock()
        }

    /**
     * Resets the retry index when the connection comes back or the application tracker reports state 101.
     */
    init {
        if (strategy.isEmpty()) throw IllegalArgumentException("Retry Strategy can't be empty")
        // skip(1) drops the first availability emission, so only a later true value triggers a
        // reset.
        connectionManager.observeNetworkAvailable()
            .skip(1)
            .filter { it }
            .subscribe { reset() }

        applicationTracker.observeState(true)
            .filter { it == 101 }
            .subscribe { reset() }
    }

    override fun nextDelay(): Long {
        lock.lock()
        val delay = strategy[retryIndex]
        // With [1000, 2000], successive calls return 1000, 2000, 2000, … because the index stops
        // at the last entry.
        if (retryIndex + 1 < strategy.size) retryIndex++
        lock.unlock()
        return delay
    }

    override fun updateStrategy(value: List<Long>) {
        this.strategy = value
    }

    override fun reset() {
        lock.lock()
        retryIndex = 0
        lock.unlock()
    }
}
