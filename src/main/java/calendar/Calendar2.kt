package calendar

/**
 * Source of the current time in epoch milliseconds, handed to code that stamps events and timeouts.
 */
interface Calendar2 {
    fun now(): Long
}
