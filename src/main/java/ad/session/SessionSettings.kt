package ad.session

/**
 * Abstraction over in-app-session storage used by [SessionEventHandler].
 */
interface SessionSettings {
    /** Days-in-app count. */
    var sessionCount: Int

    /**
     * The handler treats true as already sent and skips the event.
     */
    fun isEventEnabled(eventName: String): Boolean

    /**
     * Called right after the event is sent.
     */
    fun onEvent(eventName: String)
}
