package app.analytics.event

import app.android.isNotNullOrEmpty

/**
 * Interface, representing the basic sending information for an event.
 */
interface EventInfo {

    /**
     * Immediate flag of the event.
     */
    val isImmediate: Boolean

    /**
     * Set of analytic services event should be send to.
     */
    val services: Set<String>

    /**
     * GDPR flag of the event.
     */
    val isGdprEvent: Boolean

    /**
     * Adjust token that should be associated with event,
     * otherwise null.
     */
    val adjustToken: String?

    /**
     * Flag, indicating that Event has adjust token.
     */
    fun hasAdjustToken(): Boolean = adjustToken.isNotNullOrEmpty()
}
