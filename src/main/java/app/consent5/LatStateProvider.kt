/*
 * Puts the LatSource flag on an event as the integer field lat: 1 when isLatEnabled returns true,
 * 0 otherwise.
 */
package app.consent5

import adtracking.LatSource
import app.analytics.event.Event
import app.events3.EventContributor

class LatStateProvider(private val latProvider: LatSource) : EventContributor {

   override fun contributeEvents(eventBuilder: Event.EventBuilder) {
      eventBuilder.putInt("lat", if (latProvider.isLatEnabled()) 1 else 0)
   }

}
