/*
 * Sends one analytics event per consent screen impression. Each method builds an event with a
 * fixed name. Inside apply, the contributor adds its fields to the builder before build. The built
 * event then goes to the consumer.
 */
package consent.navigation

import app.analytics.event.Event
import analytics4.EventConsumer
import app.events3.EventContributor

class ConsentImpressionTracker(
    consentInfoProvider: EventContributor,
    analytics: EventConsumer
) : ImpressionLogger {
    /**
     * Constructor parameters are kept as private fields so that every log method can use them.
     */
    private val consentInfoProvider = consentInfoProvider
    private val analytics = analytics

    override fun logTermsOptionsImpression() {
        Event.EventBuilder("gdpr_terms_options_impression").apply {
            consentInfoProvider.contributeEvents(this)
        }
            .build()
            .send(analytics)
    }

    override fun logTermsImpression() {
        Event.EventBuilder("gdpr_terms_impression").apply {
            consentInfoProvider.contributeEvents(this)
        }
            .build()
            .send(analytics)
    }

    override fun logAdsImpression() {
        Event.EventBuilder("gdpr_ads_impression").apply {
            consentInfoProvider.contributeEvents(this)
        }
            .build()
            .send(analytics)
    }

    /**
     * StackConsentNavigator logs this when PurposeLearnMoreFragment is shown.
     */
    override fun logAdsLearnMoreImpression() {
        Event.EventBuilder("gdpr_ads_learnmore_impression").apply {
            consentInfoProvider.contributeEvents(this)
        }
            .build()
            .send(analytics)
    }

    /**
     * StackConsentNavigator logs this for PurposesFragment, the purposes screen.
     */
    override fun logAdsPreferencesImpression() {
        Event.EventBuilder("gdpr_ads_preferences_impression").apply {
            consentInfoProvider.contributeEvents(this)
        }
            .build()
            .send(analytics)
    }

    /**
     * StackConsentNavigator logs this when PartnersFragment is shown.
     */
    override fun logAdsPartnersImpression() {
        Event.EventBuilder("gdpr_ads_partners_impression").apply {
            consentInfoProvider.contributeEvents(this)
        }
            .build()
            .send(analytics)
    }
}
