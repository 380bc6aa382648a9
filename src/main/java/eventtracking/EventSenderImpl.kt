/*
 * Builds a Request2 from the adid, the app id and the events, and returns the tracking client's
 * result code unchanged.
 */
package eventtracking

import analytics2.DeviceInfoProvider
import androidx.annotation.WorkerThread
import eventstore.EventDbo

/**
 * Sends events through the tracking client.
 * Returns 1 when no device adid is available yet.
 */
class EventSenderImpl(
    private val appId: String,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val connectionManager: EventTrackingClient
) : EventSender {

    @WorkerThread
    override fun sendBatch(events: List<EventDbo>): Int {
        // The adid comes from deviceInfoProvider, not from the client's own adid property.
        val deviceId = deviceInfoProvider.adid ?: return 1
        val request = Request2.BatchEvent(deviceId, appId, events)
        // The client can add its own codes; EtsWebClient, for one, returns 2, 4 or 6 from its
        // checks.
        return connectionManager.send(request)
    }

    @WorkerThread
    override fun sendEvent(event: EventDbo): Int {
        val deviceId = deviceInfoProvider.adid ?: return 1
        val request = Request2.SingleEvent(deviceId, appId, event)
        return connectionManager.send(request)
    }
}
