/*
 * Enumerates the four notification kinds the seasons code distinguishes.
 */
package app.seasons

enum class NotificationType {
    EVENT_TUTOR,
    MEDAL_WIN,
    EVENT_COMPLETE,
    WELCOME_TO_DC
}
