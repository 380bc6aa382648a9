package app.analytics.params

import app.analytics.event.Event
import app.events3.EventContributor
import app.screentime.ScreenTracker

/**
 * Puts the id of the screen shown when the event is built.
 */
internal class ScreenIdParamProvider(private val screenTracker: ScreenTracker) : EventContributor {

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        eventBuilder.putString("screen_id", screenTracker.currentScreen ?: "")
    }
}
