package calendar

/**
 * The Calendar2 that reads the system wall clock.
 */
class DefaultIdentifierProvider : Calendar2 {
    override fun now(): Long = System.currentTimeMillis()
}
