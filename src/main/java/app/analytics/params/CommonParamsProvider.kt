package app.analytics.params

import app.analytics.event.Event
import app.analytics6.ConnectionIdTracker
import app.events3.EventContributor

/**
 * Params every ad and analytics event carries: the connection type, the screen orientation and
 * whether ads are personalized.
 */
class CommonParamsProvider internal constructor(
    private val connectionIdTracker: ConnectionIdTracker,
    private val orientationParamProvider: OrientationParamProvider,
    private val personalizedAdsParamProvider: PersonalizedAdsParamProvider,
) : EventContributor {

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        connectionIdTracker.contributeEvents(eventBuilder)
        orientationParamProvider.contributeEvents(eventBuilder)
        personalizedAdsParamProvider.contributeEvents(eventBuilder)
    }
}
