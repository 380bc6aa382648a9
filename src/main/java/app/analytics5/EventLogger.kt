/*
 * Declares logging of a named event with string parameters.
 */
package app.analytics5

interface EventLogger {

    fun logEvent(eventName: String, params: Map<String, String>)
}
