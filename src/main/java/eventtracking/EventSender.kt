package eventtracking

import androidx.annotation.WorkerThread
import eventstore.EventDbo

/**
 * Sender of tracked events; each call returns a result code.
 */
interface EventSender {

    /**
     * Both calls block on the network and return send's result code.
     */
    @WorkerThread
    fun sendBatch(events: List<EventDbo>): Int

    @WorkerThread
    fun sendEvent(event: EventDbo): Int
}
