/*
 * Puts the current do-not-sell status on an analytics event under consent_ccpa_state, as a
 * lowercase name for each of its three values.
 */
package app.consent5

import app.analytics.event.Event
import app.ccpa.CcpaConsentHolder
import app.ccpa.DoNotSellStatus
import app.events3.EventContributor

class CcpaStateProvider(
   private val ccpaManager: CcpaConsentHolder
) : EventContributor {

   private fun stateName(state: DoNotSellStatus): String {
      // The when has no else branch, so adding a DoNotSellStatus value stops compilation until it
      // is given a name here.
      return when (state) {
         DoNotSellStatus.UNKNOWN -> "unknown"
         DoNotSellStatus.ACCEPTED -> "accepted"
         DoNotSellStatus.REJECTED -> "rejected"
      }
   }

   override fun contributeEvents(eventBuilder: Event.EventBuilder) {
      eventBuilder.putString("consent_ccpa_state", stateName(ccpaManager.state))
   }

}
