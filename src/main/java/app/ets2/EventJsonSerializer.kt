/*
 * Builds ETS JSON by string templates, not a JSON library. Each event becomes an object with
 * tname, ttime and payload, and a batch is wrapped in an array.
 */
package app.ets2

import eventstore.EventDbo

/**
 * Serializes [EventDbo] to json string formatted for ETS.
 */
internal class EventJsonSerializer {
    fun serialize(event: EventDbo): String = serializeEvent(event)

    /**
     * An empty list gives "[]".
     */
    fun serializeAll(events: List<EventDbo>): String =
        "[" + events.joinToString(separator = ",", transform = ::serializeEvent) + "]"

    private fun serializeEvent(event: EventDbo): String = buildString {
        // payloadText is inserted raw, so it must already be valid JSON: name "open", timestamp 5
        // and payload {} give {"tname":"open","ttime":5,"payload":{}}.
        append("""{"tname":"${event.name}","ttime":${event.timestamp},"payload":${event.payloadText}}""")
    }
}
