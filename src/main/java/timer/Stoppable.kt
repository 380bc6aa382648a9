package timer

/**
 * A [Stoppable] can be stopped.
 */
public interface Stoppable {
    /**
     * Stops the timer.
     */
    public fun stop()
}
