/*
 * Writes the region as the integer applies: -1 for UNKNOWN, 0 for OTHER, 1 for EU and 2 for US_CA.
 */
package app.consent5

import app.analytics.event.Event
import app.events3.EventContributor
import consent.region.AppliesProvider
import consent.region.Region2

class RegionStateProvider(private val appliesProvider: AppliesProvider) : EventContributor {

   private fun regionCode(region: Region2): Int {
      return when (region) {
         Region2.UNKNOWN -> -1
         Region2.OTHER -> 0
         Region2.EU -> 1
         Region2.US_CA -> 2
      }
   }

   /**
    * The region is used whatever regionSource is, unlike in RegionDetectionProvider, so a manually
    * set region still gets its code.
    */
   override fun contributeEvents(eventBuilder: Event.EventBuilder) {
      eventBuilder.putInt("applies", regionCode(appliesProvider.region))
   }

}
