/*
 * Sends a one-off analytics event through the given consumer when the ad module turns out disabled
 * or fails to initialise.
 */
package ads

import app.analytics.event.Event
import analytics4.EventConsumer

class AdModuleEvents(private val analytics: EventConsumer) {

    fun trackAdModuleDisabled() {
        Event.EventBuilder("ad_module_disabled")
            .build()
            .send(analytics)
    }

    fun trackAdModuleInitFailed() {
        Event.EventBuilder("ad_module_init_failed")
            .build()
            .send(analytics)
    }
}
