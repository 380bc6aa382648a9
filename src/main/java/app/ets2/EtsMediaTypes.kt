/*
 * Holds the shared JSON media type with UTF-8 for event request bodies.
 */
package app.ets2

import okhttp3.MediaType.Companion.toMediaTypeOrNull

val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()
