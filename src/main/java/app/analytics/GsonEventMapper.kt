/*
 * Copies timestamp, name and immediacy from the event and serializes its params to JSON text with
 * Gson, treating them as a Bundle.
 */
package app.analytics

import android.os.Bundle
import app.events2.EtsEvent
import com.google.gson.Gson
import eventstore.EventDbo

internal class GsonEventMapper(private val gson: Gson) : EventMapper {

    override fun map(event: EtsEvent) = EventDbo(
        timestamp = event.timestamp,
        name = event.name,
        payloadText = gson.toJson(event.params, Bundle::class.java),
        isImmediate = event.isImmediate
    )
}
