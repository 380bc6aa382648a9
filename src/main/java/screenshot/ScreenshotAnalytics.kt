/*
 * Sends an "ad_screenshot_taken" analytics event, with no parameters, each time trackScreenshot is
 * called.
 */
package screenshot

import analytics4.EventConsumer
import app.analytics.event.Event

internal class ScreenshotAnalytics(private val analytics: EventConsumer) :
    ScreenshotTrackable {

    override fun trackScreenshot() {
        Event.EventBuilder("ad_screenshot_taken")
            .build()
            .send(analytics)
    }
}
