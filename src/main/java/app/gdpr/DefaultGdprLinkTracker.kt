/*
 * Sends one analytics event for each GDPR link click, carrying fields from the consent contributor
 * plus the clicked url and the screen name.
 */
package app.gdpr

import analytics4.EventConsumer
import app.analytics.event.Event
import app.events3.EventContributor

open class DefaultGdprLinkTracker(
    private val consentInfoProvider: EventContributor,
    private val analytics: EventConsumer
) : GdprLinkTracker {

    override fun trackLinkClick(url: String, screenName: String) {
        Event.EventBuilder(NAME_LINK_CLICK)
            .also {
                // Consent fields are added to the builder before the link and screen parameters
                // are set.
                consentInfoProvider.contributeEvents(it)
                it.putString(PARAM_LINK, url)
                it.putString(PARAM_SCREEN, screenName)
            }.build()
            .send(analytics)
    }

    private companion object {
        private const val NAME_LINK_CLICK = "gdpr_link_click"
        private const val PARAM_LINK = "link"
        private const val PARAM_SCREEN = "screen"
    }
}
