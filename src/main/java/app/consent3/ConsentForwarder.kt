/*
 * Forwards each consent state from the consent facade to the ad network settings that accept
 * consent. At construction it keeps only the settings with an IAB or a boolean consumer and
 * subscribes once, and every later state is then delivered on the computation scheduler. The IAB
 * consumer receives the whole state, while the boolean consumer receives only whether that state
 * enables the setting's own network.
 */
package app.consent3

import app.consent.AdsConsent
import app.consent.ConsentFacade
import app.fragmentation.AdSettings2
import consent.AdsConsentLog
import io.reactivex.schedulers.Schedulers

/**
 * Sends new consent to all [AdSettings2] implementations that have a consent consumer
 */
class ConsentForwarder(
    private val consent: ConsentFacade,
    adNetworkFragments: List<AdSettings2>
) {

    init {
        // Settings with neither consumer are dropped here, so an empty list still subscribes but
        // sends nothing.
        val consentConsumer = ArrayList<AdSettings2>()
        adNetworkFragments.forEach { fragment ->
            if (fragment.iabConsentConsumer != null || fragment.boolConsentConsumer != null) {
                consentConsumer.add(fragment)
            }
        }
        subscribeConsent(consentConsumer)
    }

    private fun sendConsentToFragments(fragments: List<AdSettings2>, consentState: AdsConsent) {
        AdsConsentLog.instance.logInfo("Consent state changed: $consentState")
        fragments.forEach { fragment ->
            try {
                sendConsentToNetwork(fragment, consentState)
            } catch (ex: Throwable) {
                AdsConsentLog.instance.logSevereThrowable("Unable send consent to ${fragment.adNetwork}", ex)
            }
        }
    }

    private fun sendConsentToNetwork(fragment: AdSettings2, consentState: AdsConsent) {
        fragment.iabConsentConsumer?.let { consumer ->
            AdsConsentLog.instance.logConfig("Sending IAB consent to ${fragment.adNetwork}")
            consumer.invoke(consentState)
        }
        fragment.boolConsentConsumer?.let { consumer ->
            val isGranted = consentState.isNetworkEnabled(fragment.adNetwork.value)
            AdsConsentLog.instance.logConfig("Sending bool consent to ${fragment.adNetwork.value}: ${if (isGranted) "grant" else "revoke"}")
            consumer.invoke(isGranted)
        }
    }

    private fun subscribeConsent(adNetworkFragments: List<AdSettings2>) {
        consent.getConsentState()
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { newState ->
                sendConsentToFragments(adNetworkFragments, newState)
            }
    }
}
