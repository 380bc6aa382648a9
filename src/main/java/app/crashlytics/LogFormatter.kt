/*
 * Formats an event as its name, then a colon, then comma-separated key=value pairs, e.g. name "a"
 * with data {x=1, y=2} gives "a: x=1, y=2".
 */
package app.crashlytics

import app.analytics.event.Event

fun Event.toLogString(): String {
    val builder = StringBuilder(name)
    val entrySet: Iterator<String> = data.keySet().iterator()

    // With no data keys, the result is just the name with no colon.
    if (entrySet.hasNext()) {
        builder.append(": ")
    }

    while (entrySet.hasNext()) {
        val key = entrySet.next()
        builder.append(key)
        builder.append('=')
        builder.append(data.get(key))

        if (entrySet.hasNext()) {
            builder.append(", ")
        }
    }

    return builder.toString()
}
