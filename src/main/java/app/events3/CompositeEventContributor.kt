package app.events3

import app.analytics.event.Event

/**
 * Contributor that delegates to every provider in the set.
 */
internal class CompositeEventContributor(
    private val providers: Set<EventContributor>
) : EventContributor {

    /**
     * Every provider writes into the same builder in the set's iteration order; an empty set
     * changes nothing.
     */
    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        providers.forEach { provider ->
            provider.contributeEvents(eventBuilder)
        }
    }
}
