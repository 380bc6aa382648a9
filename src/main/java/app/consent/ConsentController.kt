/*
 * Contract for the consent controller: Rx streams of consent state, readiness and events,
 * accessors for the GDPR settings, ads store and CCPA holder, and the start, reset and
 * requestConsentUpdate calls.
 */
package app.consent

import app.ccpa.CcpaConsentHolder
import tracking.consent.ConsentStore as AdsConfig
import consent.gdpr.ConsentManager as ConsentSettings
import io.reactivex.Completable
import io.reactivex.Observable
import app.provider.ProviderHolder

interface ConsentController {

    /**
     * Returns stream of [AdsConsent].
     */
    fun getConsentState(): Observable<AdsConsent>

    /**
     * A Completable signals only completion or failure and carries no value.
     */
    fun getConsentEvents(): Completable

    /**
     * Returns [ConsentSettings].
     */
    fun getConsentSettings(): ConsentSettings

    /**
     * Returns [AdsConfig].
     */
    fun getAdsConfig(): AdsConfig

    /**
     * Returns [CcpaConsentHolder].
     */
    fun getConsentStatus(): CcpaConsentHolder

    fun addListener(handler: ProviderHolder)

    val listener: ProviderHolder?


    fun isReadyFlow(): Observable<Boolean>
    fun getEventsFlow(): Observable<ConsentState>
    fun isConsentRequired(): Boolean
    fun reset()
    fun requestConsentUpdate()


    fun start(): Completable
}
