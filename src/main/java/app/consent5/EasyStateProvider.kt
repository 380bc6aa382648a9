/*
 * Writes the consent store's status into an event under consent_easy_state, mapping each of its
 * two statuses to a lowercase name.
 */
package app.consent5

import app.analytics.event.Event
import app.events3.EventContributor
import tracking.consent.ConsentStatus as ConsentStatus2
import tracking.consent.ConsentStore

class EasyStateProvider(
   private val easyManager: ConsentStore
) : EventContributor {

   private fun stateName(state: ConsentStatus2): String {
      // Only UNKNOWN and ACCEPTED exist to map; the exhaustive when fails to compile if another
      // status is added.
      return when (state) {
         ConsentStatus2.UNKNOWN -> "unknown"
         ConsentStatus2.ACCEPTED -> "accepted"
      }
   }

   override fun contributeEvents(eventBuilder: Event.EventBuilder) {
      eventBuilder.putString("consent_easy_state", stateName(easyManager.state))
   }

}
