/*
 * Gson maps one server event from the short JSON keys e, p and n; every field is nullable.
 */
package app.analytics.dto

import com.google.gson.annotations.SerializedName

internal data class ServerEventDto(
    @SerializedName("e")
    val eventNameOrToken: String? = null,
    @SerializedName("p")
    val params: Map<String, Any?>? = null,
    @SerializedName("n")
    val network: String? = null,
)
