/*
 * Gson wrapper for an "events" list of server events, null when absent.
 */
package app.analytics.dto

import com.google.gson.annotations.SerializedName

internal data class ServerEventsDto(
    @SerializedName("events")
    val events: List<ServerEventDto>? = null,
)
