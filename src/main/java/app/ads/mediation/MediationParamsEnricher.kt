/*
 * Adds the current mediation network name to events under "mediation". currentConfig is mutable,
 * so replacing it changes the name reported on the next event without building a new enricher.
 */
package app.ads.mediation

import app.analytics.event.Event
import app.events3.EventContributor
import app.mediation.MediatorConfig

/**
 * Adds mediation params to events.
 */
class MediationParamsEnricher(initialConfig: MediatorConfig) : EventContributor {

    var currentConfig = initialConfig
    val mediationName: String
        get() = currentConfig.adNetwork.value

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        eventBuilder.putString("mediation", mediationName)
    }

}
