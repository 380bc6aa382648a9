/*
 * Describes an analytics event issued by the server through a name, a target service and string
 * params, and turns it into the app's analytics Event. Equality and hashing are by value over all
 * three fields.
 */
package analytics3

import app.analytics.event.CustomEvent
import app.analytics.event.Event

class ServerEvent(var name: String = "", var service: String = "", var params: Map<String, String> = emptyMap()) {

    /**
     * Builds a CustomEvent named after name, bound to service with params added; a new Event is
     * built on every call.
     */
    fun toAnalyticsEvent(): Event {

        val event = CustomEvent.CustomEventBuilder(name).apply {
            addService(service)
            putMap(params)

            // The match is exact and case-sensitive, so only the literal "adjust" service makes
            // the event name double as its token.
            if ("adjust" == service) {
                //set adjust token for server created events
                setAdjustToken(name)
            }
        }.build()

        return event
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerEvent) return false

        if (name != other.name) return false
        if (service != other.service) return false
        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + service.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }

    override fun toString(): String = "ServerEvent(name='$name', service='$service', params=$params)"
}
