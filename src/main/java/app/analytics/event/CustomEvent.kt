package app.analytics.event

import analytics4.EventConsumer
import android.os.Bundle

/**
 *  Custom event for send to analytics services
 */
class CustomEvent(val event: Event, val eventInfo: EventInfo) : Event by event, EventInfo by eventInfo {

    /**
     * An empty companion lets extension functions be declared as CustomEvent.something. The
     * braces end it here: bare, it took the next line's "override" as its name.
     */
    companion object {}

    /**
     * Runs the interface default against this wrapper's data, which comes from event.
     */
    override fun hasData(): Boolean = super.hasData()

    // Sends this event with its sending info, not the wrapped event.
    override fun send(consumer: EventConsumer) {
        // The override keeps the default consumer declared in Event, since overrides inherit
        // default argument values.
        super.send(consumer)
    }

    /**
     * Flag, shows that current [CustomEvent] can be sent to specific [service]
     */
    fun containsService(service: String?): Boolean {
        // Exact, case-sensitive match. A null service always gives false.
        return services.contains(service)
    }

    /**
     * Equality depends on event and eventInfo only. EventImpl compares its Bundle with
     * Bundle.equals, which is identity, so equal contents in different bundles are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEvent) return false

        if (event != other.event) return false
        if (eventInfo != other.eventInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        // Combines the same two fields that equals uses.
        result = 31 * result + eventInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomEvent(event=$event, eventInfo=$eventInfo)"
    }

    /***
     *  Event builder for convenient event creating
     *  @param name [String] Name of a custom event.
     *  @param immediate [Boolean] Immediate flag of the event.
     *  @param gdprEvent [Boolean] Flag of gdpr flag.
     */
    class CustomEventBuilder(private val name: String, bundle: Bundle = Bundle(),
                             val services: MutableSet<String> = mutableSetOf(),
                             private var adjustToken: String? = null,
                             var gdprEvent: Boolean = false,
                             var immediate: Boolean = false):
            BundleBuilder<CustomEventBuilder>(bundle) {

        override fun self(): CustomEventBuilder = this

        /**
         * Build instance of CustomEvent
         */
        fun build(): CustomEvent {
            // The built event shares this builder's bundle and services set, so later builder
            // calls change it too.
            return CustomEvent(EventImpl(name, bundle), EventInfoImpl(services, adjustToken, gdprEvent, immediate))
        }

        /***
         * Set analytics [services] for the event.
         */
        fun replaceServices(vararg services: String): CustomEventBuilder {
            // The set drops duplicate names.
            this.services.clear()
            this.services.addAll(services)
            return this
        }

        /***
         * Set analytics [service] for the event.
         */
        fun addService(service: String): CustomEventBuilder {
            // Adds this service; services added before are kept.
            this.services.add(service)
            return this
        }

        /**
         * Set specific [adjustToken] for current event
         */
        fun setAdjustToken(adjustToken: String?): CustomEventBuilder {
            // A null or empty token makes hasAdjustToken return false.
            this.adjustToken = adjustToken
            return this
        }

    }

}
