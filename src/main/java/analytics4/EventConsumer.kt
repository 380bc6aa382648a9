package analytics4

import app.analytics.event.Event

/**
 * Implement this interface to receive and react to analytics events.
 */
interface EventConsumer {
    /**
     * Receive and react to analytics event.
     *
     * @param event Event received from analytics source
     */
    fun consume(event: Event)
}
