/*
 * Two request shapes, a single event or a batch, each carrying an adid and an app id for
 * RequestSender.send.
 */
package eventtracking

import eventstore.EventDbo

sealed class Request2 {

    data class SingleEvent(
        val adid: String,
        val appId: String,
        val event: EventDbo
    ) : Request2()

    data class BatchEvent(
        val adid: String,
        val appId: String,
        val events: List<EventDbo>
    ) : Request2()
}
