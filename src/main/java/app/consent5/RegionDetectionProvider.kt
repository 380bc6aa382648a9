/*
 * Records how the region was determined under region_detection. A MANUAL source yields
 * no_response, and a SERVER source yields a name for the region the server reported.
 */
package app.consent5

import app.analytics.event.Event
import app.events3.EventContributor
import consent.region.AppliesProvider
import consent.region.Region2
import consent.region.RegionSource

class RegionDetectionProvider(private val appliesProvider: AppliesProvider) : EventContributor {

   override fun contributeEvents(eventBuilder: Event.EventBuilder) {
      val value = when (appliesProvider.regionSource) {
         RegionSource.MANUAL -> "no_response"
         RegionSource.SERVER -> serverRegionName(appliesProvider.region)
      }
      eventBuilder.putString("region_detection", value)
   }

   private fun serverRegionName(region: Region2): String {
      return when (region) {
         Region2.OTHER -> "non_eu_server"
         Region2.EU -> "eu_server"
         Region2.US_CA -> "ca_server"
         // UNKNOWN from the server is written as an empty string instead of a named value.
         Region2.UNKNOWN -> ""
      }
   }

}
