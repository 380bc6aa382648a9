package app.analytics.params

import app.analytics.event.Event
import app.events3.EventContributor
import app.screentime.ScreenTracker

/**
 * Puts the name of the screen shown when the event is built and of the one shown before it.
 */
internal class ScreenNameParamProvider(private val screenTracker: ScreenTracker) : EventContributor {

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        eventBuilder.putString("screen", screenTracker.currentScreen ?: "")
        eventBuilder.putString("prev_screen", screenTracker.previousScreen ?: "")
    }
}
