/*
 * Contract for a stateful source of retry delays that can be replaced or rewound.
 */
package app.control

interface RetryStrategy {
    fun nextDelay(): Long
    fun updateStrategy(value: List<Long>)
    fun reset()
}
