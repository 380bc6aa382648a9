/*
 * Parses JSON text. A missing id reads as 0 and a missing end as an empty string.
 */
package storage

import org.json.JSONObject

class EventInfo(
    json: String
) : JSONObject(json) {
    val id = optInt("id")
    val end = optString("end")
}
