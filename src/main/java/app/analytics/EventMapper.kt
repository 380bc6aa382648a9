/*
 * Converts an EtsEvent into an EventDbo.
 */
package app.analytics

import app.events2.EtsEvent
import eventstore.EventDbo

interface EventMapper {
    fun map(event: EtsEvent): EventDbo
}
