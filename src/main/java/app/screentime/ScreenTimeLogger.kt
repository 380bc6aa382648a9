/*
 * Sends one analytics event named ad_screen_time that carries the screen name and its duration,
 * which the caller has already formatted.
 */
package app.screentime

import analytics4.EventConsumer
import app.analytics.event.Event

/**
 * Logs screen time for screens
 */
internal class ScreenTimeLogger(private val analytics: EventConsumer) {

    fun logScreenTime(screen: String, formattedScreenTime: String) {
        Event.EventBuilder("ad_screen_time")
            .apply {
                putString("screen", screen)
                putString("time_1s", formattedScreenTime)
            }
            .build()
            .send(analytics)
    }
}
