package app.analytics.params

import app.analytics.event.Event
import app.analytics6.ConnectionIdTracker
import app.events3.EventContributor
import impression.ImpressionData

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

    /**
     * Puts the common params, then the fields of the loaded ad when one is given.
     */
    fun addParams(eventBuilder: Event.EventBuilder, impression: ImpressionData? = null) {
        contributeEvents(eventBuilder)
        impression?.addEventParams(eventBuilder)
    }
}
