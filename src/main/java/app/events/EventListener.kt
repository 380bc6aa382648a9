/*
 * Contract for receiving named events, with a per-name enabled check.
 */
package app.events

interface EventListener {
    fun isEventEnabled(eventName: String): Boolean
    fun onEvent(event: String)
}
