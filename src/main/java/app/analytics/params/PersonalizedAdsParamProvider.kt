package app.analytics.params

import app.analytics.event.Event
import app.consent.AdsConsent
import app.consent.ConsentFacade
import app.events3.EventContributor

/**
 * Puts whether ads may be personalized under the latest consent: always where GDPR does not apply,
 * else only once a TCF consent string is stored. Events before the first consent state say "0".
 */
internal class PersonalizedAdsParamProvider(consentRepo: ConsentFacade) : EventContributor {

    private var consent: AdsConsent? = null

    init {
        consentRepo.getConsentState().subscribe { consent = it }
    }

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        val current = consent
        val personalized = current != null && (!current.isGdprApplies || !current.tcfString.isNullOrEmpty())
        eventBuilder.putString("personalized_ads", if (personalized) "1" else "0")
    }
}
