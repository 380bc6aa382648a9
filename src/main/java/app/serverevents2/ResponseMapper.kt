/*
 * Converts the server events DTO into analytics events. Any entry whose name or token, or network,
 * is null, or whose build throws, is dropped; a null events list gives an empty list.
 */
package app.serverevents2

import app.analytics.dto.ServerEventDto
import app.analytics.dto.ServerEventsDto
import app.analytics.event.CustomEvent
import app.analytics.event.Event

internal class ResponseMapper {

    fun mapEvents(dto: ServerEventsDto): List<Event> =
        dto.events?.mapNotNull { mapEvent(it) } ?: emptyList()

    fun mapEvent(dto: ServerEventDto): Event? {
        return try {
            CustomEvent
                .CustomEventBuilder(requireNotNull(dto.eventNameOrToken))
                .putMap(dto.params ?: emptyMap())
                .addService(requireNotNull(dto.network))
                .build()
        } catch (error: Throwable) {
            null
        }
    }

}
