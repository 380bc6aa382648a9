/*
 * Parameter keys that EventTracker attaches to each rating popup event.
 */
package rating

internal enum class EventParam {
    count,
    id,
    viewCount
}
