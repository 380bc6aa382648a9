package app.analytics4

/**
 * Describes states of timer.
 */
enum class TimerState {

    /**
     * Timer has started
     */
    START,

    /**
     * Timer has been resumed from paused state
     */
    RESUME,

    /**
     * Timer has been paused
     */
    PAUSE,

    /**
     * Timer has been finished its work
     */
    FINISH,

    /**
     * Timer has been reset
     */
    RESET,

    /**
     * Timer has been interrupted
     */
    INTERRUPT,

    /**
     * Timer has been invalidated
     */
    INVALIDATE
}
