/*
 * Bundles five consent contributors and writes all of their fields into one event. It acts both as
 * an EventContributor and as the ads consent controller, which hands itself out as its
 * contributor.
 */
package app.consent5

import app.analytics.event.Event
import app.events3.EventContributor
import ads.AdsConsentController

class CompositeConsentProvider(
   val latStateProvider: EventContributor,
   private val regionStateProvider: EventContributor,
   private val easyConsentStateProvider: EventContributor,
   private val gdprConsentStateProvider: EventContributor,
   private val ccpaConsentStateProvider: EventContributor
) : AdsConsentController {

   /**
    * setOf keeps insertion order, so fields are written in this order; if the same instance is
    * passed twice, it runs once.
    */
   private val providers = setOf(
      latStateProvider,
      regionStateProvider,
      easyConsentStateProvider,
      gdprConsentStateProvider,
      ccpaConsentStateProvider
   )

   override fun contributeEvents(eventBuilder: Event.EventBuilder) {
      providers.forEach { it.contributeEvents(eventBuilder) }
   }

   override val eventContributor: EventContributor
      get() = this

   /**
    * Has the same effect as contributeEvents.
    */
   override fun addConsentParams(eventBuilder: Event.EventBuilder) {
      contributeEvents(eventBuilder)
   }

}
