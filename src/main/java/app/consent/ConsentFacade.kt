/*
 * Public entry point for consent: exposes consent-state streams, the network consent controller
 * and a state-change signal, and opens the consent, privacy and CCPA screens.
 */
package app.consent

import ads.AdsConsentController
import io.reactivex.Completable
import io.reactivex.Observable
import app.provider.ProviderHolder

interface ConsentFacade {
    /**
     * Returns stream of [AdsConsent].
     */
    fun getConsentState(): Observable<AdsConsent>

    fun getConsentEvents(): Completable

    val networkConfig: AdsConsentController
    fun getStateFlow(): Observable<Unit>
    fun addListener(handler: ProviderHolder)
    fun showConsent()
    fun showPrivacyOptions()
    fun showCcpaOptions()
}
