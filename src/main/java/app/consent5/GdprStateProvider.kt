/*
 * Reports the GDPR consent status on an event as consent_gdpr_state. Unlike the CCPA and easy
 * providers, it also maps PARTIAL, giving four names in all.
 */
package app.consent5

import app.analytics.event.Event
import app.events3.EventContributor
import consent.gdpr.ConsentManager
import consent.gdpr.ConsentStatus2

class GdprStateProvider(
   private val gdprManager: ConsentManager
) : EventContributor {

   private fun stateName(state: ConsentStatus2): String {
      return when (state) {
         ConsentStatus2.UNKNOWN -> "unknown"
         ConsentStatus2.ACCEPTED -> "accepted"
         ConsentStatus2.REJECTED -> "rejected"
         ConsentStatus2.PARTIAL -> "partial"
      }
   }

   /**
    * The manager's state is read on each call, so every event carries the status current at that
    * moment.
    */
   override fun contributeEvents(eventBuilder: Event.EventBuilder) {
      eventBuilder.putString("consent_gdpr_state", stateName(gdprManager.state))
   }

}
