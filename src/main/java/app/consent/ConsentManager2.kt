/*
 * Picks which consent screen comes next (easy consent, then ads consent, then finish) from region,
 * limit-ad-tracking state and stored consent states, and publishes each choice through a
 * BehaviorSubject. start() refreshes the region when needed and then emits the start state.
 * reset() and requestConsentUpdate() move the flow on after the user answers. The stored
 * initialCheckPassed flag is set the first time FINISH is seen. That flag gates re-checks on
 * session events and readiness for getConsentEvents(). A separate merged stream rebuilds an
 * AdsConsent snapshot whenever LAT, region, GDPR or CCPA state changes.
 */
package app.consent

import activity.lifecycle.ActivityProvider
import adtracking.LatSource
import app.adid.AdIdSource
import app.ccpa.CcpaConsentHolder
import app.ccpa.DoNotSellStatus
import app.consent.utils.isConsentActivity
import app.gdpr2.GdprTracker as ConsentLogger
import consent3.ConsentModule
import app.network.HttpClientProvider
import app.provider.ProviderHolder
import consent.gdpr.ConsentStatus2 as ConsentStatus
import consent.gdpr.ConsentManager as GdprConsentManager
import consent.region.AppliesProvider
import consent.region.Region2 as Region
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import session.SessionManager
import tracking.consent.ConsentStatus as ConsentStatus2
import tracking.consent.ConsentStore
import java.util.concurrent.TimeUnit

class ConsentManager2(
        private val settings: ConsentSettings,
        private val logger: ConsentLogger,
        private val identification: AdIdSource,
        private val easyManager: ConsentStore,
        private val gdprManager: GdprConsentManager,
        private val ccpaManager: CcpaConsentHolder,
        private val appliesProvider: AppliesProvider,
        private val latProvider: LatSource,
        sessionTracker: SessionManager,
        private val activityTracker: ActivityProvider,
        private val consent: ConsentManager,
        private val connectionManager: HttpClientProvider
) : ConsentController {
    /**
     * Default listener whose getProvider() completes at once, so a caller waiting on it is never
     * held up.
     */
    class NoOpFlowHandler : ProviderHolder {
        override fun getProvider(): Completable {
            return Completable.complete()
        }
    }

    /**
     * skip(1) drops the first emission of the LAT and region streams, and startWith(Unit) supplies
     * one initial build instead, so each subscriber gets a snapshot right away.
     * distinctUntilChanged relies on AdsConsent equality to suppress repeated identical snapshots.
     */
    private val consentFlowObservable: Observable<AdsConsent> =
            Observable.merge(
                    latProvider.observeLat().skip(1).map { },
                    appliesProvider.observeRegion().skip(1).map { },
                    getConsentSettings().observeChanges(),
                    getConsentStatus().observeChanges()
            ).startWith(Unit)
                    .map { buildAdsConsent() }
                    .distinctUntilChanged()

    /**
     * Has no initial value: subscribers receive nothing until start(), reset(),
     * requestConsentUpdate() or a session re-check emits, and afterwards they get the latest state
     * replayed.
     */
    private val consentRequestState = BehaviorSubject.create<ConsentState>()

    override var listener: ProviderHolder = NoOpFlowHandler()

    /**
     * Replaces the current listener rather than adding to it.
     */
    override fun addListener(handler: ProviderHolder) {
        listener = handler
    }

    init {
        // One-shot: the first FINISH stores initialCheckPassed = true, and firstOrError then ends
        // the subscription. It is registered only while the flag is still false.
        if (!settings.initialCheckPassed.get()) {
            consentRequestState
                    .filter { it == ConsentState.FINISH }
                    .firstOrError()
                    .subscribeBy(
                            onSuccess = {
                                ConsentModule.config("[ConsentManager] initial check passed")
                                settings.initialCheckPassed.set(true)
                            }
                    )
        }

        // switchMap follows only the latest session's state stream. Each matching event refreshes
        // the region (1000 ms limit, failures ignored) and then computes and emits the next state.
        // A newer event cancels a pending check. Settings are shown only when the state is not
        // FINISH and the current activity, if any, is not a consent activity.
        sessionTracker.sessionObservable
                .switchMap { it.getStateObservable() }
                // only session state 101 triggers a re-check, and only after the initial check
                .filter { it == 101 && settings.initialCheckPassed.get() }
                .doOnNext { ConsentModule.fine("[ConsentManager] check for next show started") }
                .switchMapSingle { updateRegion().andThen(Single.fromCallable { computeNextState() }) }
                .filter { it != ConsentState.FINISH && activityTracker.anyActivity?.isConsentActivity() != true }
                .subscribeBy(
                        onNext = {
                            ConsentModule.config("[ConsentManager] detected update consent should be shown")
                            consent.showSettings()
                        }
                )

        // Entering US_CA while CCPA state is still UNKNOWN sets it to ACCEPTED without user input.
        // A state that is already set is left alone.
        appliesProvider.observeRegion()
                .filter { it == Region.US_CA && getConsentStatus().state == DoNotSellStatus.UNKNOWN }
                .subscribeBy(
                        onNext = {
                            ConsentModule.config("[ConsentManager] CCPA consent accepted")
                            getConsentStatus().setState(DoNotSellStatus.ACCEPTED)
                        }
                )

        // Region and LAT changes are logged only after their first emission, and consecutive
        // duplicates are dropped.
        appliesProvider.observeRegion()
                .skip(1)
                .distinctUntilChanged()
                .subscribeBy { logger.onAppliesChanged() }

        latProvider.observeLat()
                .skip(1)
                .distinctUntilChanged()
                .subscribeBy(onNext = { logger.onLatStateChanged() })

        // Preference observables emit the stored value first, so skip(1) waits for an actual
        // change. The screens-closed event is logged once, when the flag flips to true.
        if (!settings.initialCheckPassed.get()) {
            settings.initialCheckPassed.asObservable()
                    .skip(1)
                    .filter { it }
                    .firstOrError()
                    .subscribeBy(
                            onSuccess = { logger.onScreensClosed() }
                    )
        }
    }

    /**
     * Waits up to timeoutMillis for a fresh region; on timeout or error it uses the cached region
     * instead. Either way onRegionDetected runs, so UNKNOWN becomes EU and the Completable
     * completes.
     */
    fun detectRegion(timeoutMillis: Long = 3000): Completable {
        ConsentModule.fine("[ConsentManager] try detect region with timeout=${timeoutMillis}ms")
        return appliesProvider.refreshRegion()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .onErrorReturn { appliesProvider.region }
                .doOnSuccess { onRegionDetected(it) }
                .ignoreElement()
    }

    /**
     * True only if all hold: region is EU, GDPR state is UNKNOWN, LAT is off, and the network is
     * up or the vendor list is cached. For example, EU, UNKNOWN and LAT off while offline with no
     * cached list gives false.
     */
    fun isAdsConsentNeeded(): Boolean {
        val region = appliesProvider.region
        if (region != Region.EU)
            return false

        if (getConsentSettings().state != ConsentStatus.UNKNOWN)
            return false

        if (latProvider.isLatEnabled())
            return false

        return connectionManager.isNetworkAvailable() || getConsentSettings().vendorListProvider.isCached
    }

    /**
     * Needed whenever the easy-consent store state is still UNKNOWN, whatever the region.
     */
    fun isEasyConsentNeeded(): Boolean = getAdsConfig().state == ConsentStatus2.UNKNOWN

    /**
     * Order sets priority: in the EU with both consents UNKNOWN this yields SHOW_EASY_CONSENT, and
     * ads consent is only reached later through reset().
     */
    val startState: ConsentState
        get() = when {
            isEasyConsentNeeded() -> ConsentState.SHOW_EASY_CONSENT
            isAdsConsentNeeded() -> ConsentState.SHOW_ADS_CONSENT
            else -> ConsentState.FINISH
        }

    /**
     * Unlike detectRegion, a timeout or error here completes quietly without calling
     * onRegionUpdated, so the cached region stays as it was.
     */
    fun updateRegion(timeoutMillis: Long = 1000): Completable {
        ConsentModule.fine("[ConsentManager] try update region with timeout=${timeoutMillis}ms")
        return appliesProvider.refreshRegion()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .doOnSuccess { onRegionUpdated(it) }
                .ignoreElement()
                .onErrorComplete()
    }

    /**
     * Completes as soon as initialCheckPassed is true, immediately if it already is.
     */
    override fun getConsentEvents(): Completable =
            isReadyFlow()
                    .filter { it }
                    .firstOrError()
                    .ignoreElement()

    /**
     * Called after easy consent; goes to ads consent when it is still needed, otherwise straight
     * to FINISH.
     */
    override fun reset() {
        ConsentModule.config("[ConsentManager] easy consent provided")
        if (isAdsConsentNeeded())
            consentRequestState.onNext(ConsentState.SHOW_ADS_CONSENT)
        else
            consentRequestState.onNext(ConsentState.FINISH)
    }

    override fun requestConsentUpdate() {
        ConsentModule.config("[ConsentManager] ads consent provided")
        consentRequestState.onNext(ConsentState.FINISH)
    }

    /**
     * Region detection runs when the region is UNKNOWN or the initial check has not passed; for
     * example, on first launch with a cached US region it still runs. After that, the start state
     * is emitted.
     */
    override fun start(): Completable {
        ConsentModule.config("[ConsentManager] consent flow started")
        val checkFlow = when (appliesProvider.region) {
            Region.UNKNOWN -> detectRegion()
            else -> when {
                !isConsentRequired() -> detectRegion()
                else -> Completable.complete()
            }
        }

        return checkFlow
                .doOnComplete {
                    notifyStartState()
                }
    }

    /**
     * Returns the stored initialCheckPassed flag.
     */
    override fun isConsentRequired(): Boolean {
        return settings.initialCheckPassed.get()
    }

    override fun getConsentState(): Observable<AdsConsent> {
        return consentFlowObservable
    }

    /**
     * Consecutive equal states, such as repeated session re-checks yielding the same result, reach
     * subscribers only once.
     */
    override fun getEventsFlow(): Observable<ConsentState> {
        return consentRequestState.distinctUntilChanged()
    }

    override fun getConsentSettings(): GdprConsentManager {
        return gdprManager
    }

    /**
     * Emits the current flag value and then every change.
     */
    override fun isReadyFlow(): Observable<Boolean> {
        return settings.initialCheckPassed.asObservable()
    }

    override fun getAdsConfig(): ConsentStore {
        return easyManager
    }

    override fun getConsentStatus(): CcpaConsentHolder {
        return ccpaManager
    }

    /**
     * UNKNOWN falls back to EU, which makes isAdsConsentNeeded consider an ads consent.
     */
    private fun onRegionDetected(region: Region) {
        ConsentModule.config("[ConsentManager] User region detected: $region")
        if (region == Region.UNKNOWN) {
            val defaultRegion = Region.EU
            ConsentModule.config("[ConsentManager] region detection fallback to $defaultRegion")
            appliesProvider.setRegion(defaultRegion)
        }
    }

    /**
     * Reached only when the refresh succeeds within the timeout.
     */
    private fun onRegionUpdated(region: Region) {
        ConsentModule.config("[ConsentManager] User region updated: $region")
        if (region == Region.UNKNOWN) {
            val defaultRegion = Region.EU
            ConsentModule.config("[ConsentManager] region detection fallback to $defaultRegion")
            appliesProvider.setRegion(defaultRegion)
        }
    }

    private fun notifyStartState() {
        consentRequestState.onNext(startState)
    }

    /**
     * Reads every value at emission time, so the snapshot reflects state at the moment any source
     * changed.
     */
    private fun buildAdsConsent(): AdsConsent {
        return ConsentAds(
                latProvider.isLatEnabled(),
                appliesProvider.region,
                getConsentStatus().isConsentRequired(),
                getConsentStatus().state,
                getConsentStatus().iabString,
                getConsentSettings().isConsentRequired(),
                getConsentSettings().state,
                getConsentSettings().tcfString,
                getConsentSettings().boolPartnerConsents,
                getConsentSettings().iabPartnerConsents
        )
    }

    /**
     * Emitting here as a side effect lets session re-checks update getEventsFlow subscribers too.
     * The returned value is then used for filtering.
     */
    private fun computeNextState(): ConsentState {
        val state = startState
        consentRequestState.onNext(state)
        return state
    }

}
