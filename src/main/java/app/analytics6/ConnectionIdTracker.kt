/*
 * Holds the latest connection type, starting from the manager's current value and replaced by each
 * value its observable emits, and writes it into every event under the "connection" key.
 */
package app.analytics6

import app.analytics.event.Event
import app.events3.EventContributor
import app.network.ConnectionManager

class ConnectionIdTracker(connectionManager: ConnectionManager) : EventContributor {
    private var connectionId: String = connectionManager.getConnectionType()

    init {
        val observeConnectionType = connectionManager.observeConnectionType()
        observeConnectionType
            .doOnNext {
                connectionId = it
            }
            .subscribe()
    }

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        eventBuilder.putString("connection", connectionId)
    }
}
