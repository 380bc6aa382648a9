package app.update

import analytics4.EventConsumer
import app.analytics.event.Event

/**
 * Helper class to log event when new version has been installed
 */
class AppUpdateLogger(
    private val analytics: EventConsumer
) {
    /**
     * Log [Event] with old and new version
     */
    fun logUpdate(previousVersion: String, currentVersion: String) {
        // Event name and keys are fixed strings; previousVersion arrives as an empty string when
        // no version was saved.
        val builder = Event.EventBuilder("ad_app_update")
        builder.putString("old_app_version", previousVersion)
        builder.putString("app_version", currentVersion)
        val event = builder.build()
        event.send(analytics)
    }
}
