/*
 * Reads the orientation from the resources' current configuration each time an event is built, so
 * a rotation shows in the next event.
 */
package app.analytics.params

import android.content.res.Configuration
import android.content.res.Resources
import app.analytics.event.Event
import app.events3.EventContributor

/**
 * Puts the screen orientation at the time the event is built.
 */
internal class OrientationParamProvider(private val resources: Resources) : EventContributor {

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        // Any other value, such as ORIENTATION_UNDEFINED, is sent as "undefined".
        val orientation = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            else -> "undefined"
        }
        eventBuilder.putString("orientation", orientation)
    }
}
