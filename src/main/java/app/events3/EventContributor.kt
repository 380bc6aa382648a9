package app.events3

import app.analytics.event.Event

/**
 * Provides additional attributes to an event.
 */
interface EventContributor {

    /**
     * Fills event attributes.
     * @param eventBuilder Event builder.
     */
    fun contributeEvents(eventBuilder: Event.EventBuilder)
}
