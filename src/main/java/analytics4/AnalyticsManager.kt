/*
 * Collects analytics events in one process-wide object. Each consumed event is stamped with the
 * shared params, a running sequence number and the current session id, then pushed into a replay
 * buffer. Subscribers get the buffered and later events on the computation scheduler. One lock on
 * the event subject guards the shared params, the stamping and the push together, so param changes
 * never land halfway through an event.
 */
package analytics4

import android.os.Bundle
import app.analytics.event.Event
import app.analytics7.AnalyticsModule
import app.services.AppServices
import java.util.concurrent.atomic.AtomicInteger
import session.SessionManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

object AnalyticsManager : ParamsStore, EventConsumer {

    private const val logTag: String = "modules-analytics"

    private val sessionManager: SessionManager = AppServices.provideLocal()

    /**
     * Keeps the last 50 events, so a consumer that subscribes late still receives up to 50 earlier
     * ones.
     */
    private val events: ReplaySubject<Event> = ReplaySubject.createWithSize(50)

    private val sharedData = Bundle()

    private val sequenceNumber = AtomicInteger()

    /**
     * Register new analytics event.
     *
     * @param event Event that happened.
     */
    override fun consume(event: Event) {
        synchronized(events) {
            val data = event.data

            // Copy data from global params to the event
            data.putAll(sharedData)

            // Numbers start at 1 and rise by one per consumed event across all sessions, so the
            // first event gets 1 and the third gets 3.
            val localSequenceNumber = sequenceNumber.incrementAndGet()

            data.putInt("seq_num", localSequenceNumber)

            val session = sessionManager.session.id
            data.putInt("session", session)

            AnalyticsModule.fine("Register event $event")

            events.onNext(event)
        }
    }

    /**
     * Subscribe analytics manager on received events.
     */
    fun subscribe(consumer: EventConsumer) {
        // Each call adds a separate subscription that replays the buffer to that consumer.
        events.observeOn(Schedulers.computation())
            .doOnNext { event -> deliverEvent(consumer, event) }
            .doOnError { throwable -> logError(throwable) }
            .subscribe()
    }

    @JvmStatic
    fun getInstance(): AnalyticsManager {
        return AnalyticsManager
    }

    private fun deliverEvent(consumer: EventConsumer, event: Event) {
        consumer.consume(event)
    }

    private fun logError(throwable: Throwable) {
        AnalyticsModule.error(throwable, throwable.message ?: "")
    }

    /**
     * Put new param that will be sent with every event
     */
    override fun putParam(key: String, value: Any?) {
        synchronized(events) {
            // Values are stored as strings, and a null value is stored as the text null.
            sharedData.putString(key, value.toString())
        }
    }

    /**
     * Remove param that was added using putParam
     */
    override fun removeParam(key: String) {
        synchronized(events) {
            sharedData.remove(key)
        }
    }
}
