/*
 * Base for analytics back ends. Events passed to emit queue in a single-subscriber subject until
 * initSubject resolves. On success the queue is drained through accepts into sendEvent, which
 * routes revenue events to handleJsonEvent and all others to handleEvent. On error or empty
 * completion the service is marked disabled and the queue is completed.
 */
package analytics4

import app.analytics.event.CustomEvent
import app.analytics.event.Event
import app.analytics.event.EventInfo
import app.analytics.event.RevenueEvent
import app.analytics7.AnalyticsModule
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.UnicastSubject
import io.reactivex.subjects.MaybeSubject

/**
 * Describe analytics service that respond to specific events.
 */
abstract class AnalyticsService(
    val name: String
) {
    val tag: String = "[${name.uppercase()}]"

    /**
     * A unicast subject holds events emitted before initialization and allows only one subscriber,
     * which subscribe attaches.
     */
    private val eventSubject: UnicastSubject<CustomEvent> = UnicastSubject.create()
    val initSubject: MaybeSubject<Unit> = MaybeSubject.create()

    init {
        initSubject.subscribeBy(
            // Error while initialization
            { error ->
                AnalyticsModule.error(error, "$tag service error: ${error.message ?: ""}")
                enabled = false
                eventSubject.onComplete()
            },

            // Completed without a value: the service is disabled
            {
                AnalyticsModule.info("$tag service disabled.")
                enabled = false
                eventSubject.onComplete()
            },

            {
                AnalyticsModule.fine("$tag service initialized.")
                subscribe()
            }
        )
    }

    /**
     * Declared after the init block, so this initializer runs after the subscribeBy call in that
     * block.
     */
    var enabled = true
        private set

    /**
     * Send new event to the service.
     */
    fun emit(customEvent: CustomEvent) {
        eventSubject.onNext(customEvent)
    }

    /**
     * Filter customEvents that service interested in.
     */
    open fun accepts(customEvent: CustomEvent): Boolean {
        // By default every event is accepted; subclasses override this to drop events.
        return true
    }

    /**
     * Called only from the success callback, so events reach sendEvent only after initialization
     * succeeded.
     */
    private fun subscribe() {
        eventSubject
            .filter { customEvent -> accepts(customEvent) }
            .subscribe { customEvent -> sendEvent(customEvent) }
    }

    private fun sendEvent(customEvent: CustomEvent) {
        AnalyticsModule.fine("Sending event ${customEvent.name} to $name")

        if (customEvent.event is RevenueEvent) {
            handleJsonEvent(customEvent.event as RevenueEvent, customEvent.eventInfo)
        } else {
            handleEvent(customEvent.event, customEvent.eventInfo)
        }
    }

    /**
     * Handle custom event.
     */
    protected abstract fun handleEvent(event: Event, eventInfo: EventInfo)

    protected abstract fun handleJsonEvent(revenueEvent: RevenueEvent, eventInfo: EventInfo)
}
