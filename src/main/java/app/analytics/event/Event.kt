package app.analytics.event

import analytics4.AnalyticsManager
import analytics4.EventConsumer
import android.os.Bundle

/**
 * Basic model of analytics event. Contains [name] and [data] fields, [timestamp] and helper methods.
 *
 * @see EventBuilder
 */
interface Event {

    /**
     * An empty companion lets extension functions be declared as Event.something.
     */
    companion object
    /**
     * Name of the event.
     */
    val name: String

    /**
     * Bundle object with all related to the event data.
     */
    val data: Bundle

    /**
     * Time in milliseconds when this event was created.
     */
    val timestamp: Long

    /**
     * Flag, indicating the event has attached data.
     */
    fun hasData(): Boolean {
        // Counts every entry, including ones whose value is the text "null".
        return data.size() > 0
    }

    /**
     * Send or push to [consumer] event to analytics service
     */
    fun send(consumer: EventConsumer = AnalyticsManager) {
        // The default consumer is read on each call, not when the event is created.
        consumer.consume(this)
    }

    /**
     * Event builder with chain interface.
     */
    class EventBuilder internal constructor(val name: String, data: Bundle = Bundle()) : BundleBuilder<EventBuilder>(data) {

        override fun self(): EventBuilder = this

        /**
         * Create new event entity with previously set params of builder.
         */
        fun build(): Event {
            // The event keeps this builder's bundle, so later puts on the builder also change the
            // built event.
            return EventImpl(name, bundle)
        }
    }
}
