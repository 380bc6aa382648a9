/*
 * Names the five moments a season notification can be sent.
 */
package app.season

enum class NotificationTiming {
    START,
    DAY_AFTER,
    FIVE_DAYS_BEFORE,
    THREE_DAYS_BEFORE,
    LAST_CHANCE
}
