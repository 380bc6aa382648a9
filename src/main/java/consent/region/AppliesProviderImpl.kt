/*
 * Keeps the consent region and GDPR vendor list version in preferences. It refreshes them from the
 * server whenever a session reaches its started state, and also on demand. A RefreshGate makes
 * refresh skip when the gate reports one already running. refreshRegion starts a refresh, waits on
 * the gate and then reads the stored region. setRegion marks the source MANUAL, while a server
 * result sets it to SERVER.
 */
package consent.region

import app.consent.utils.RefreshGate
import consent3.ConsentModule
import session.SessionManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

class AppliesProviderImpl(
    sessionTracker: SessionManager,
    settings: AppliesSettings,
    private val requestManager: AppliesRequestManager
) : AppliesProvider {

    private val refreshGuard = RefreshGate()

    private val regionPreference = settings.region
    private val regionSourcePreference = settings.regionSourcePreference
    private val serverGdprVendorListVersionPreference = settings.gdprVersionPreference
    /**
     * Drops consecutive equal values, so observeRegion emits only actual changes.
     */
    private val regionUpdates = regionPreference
        .asObservable()
        .distinctUntilChanged()

    init {
        // switchMap follows only the newest session's state stream. Each emission of the started
        // state triggers a refresh.
        sessionTracker.sessionObservable
            .switchMap { it.getStateObservable() }
            .filter { isSessionStarted(it) }
            .subscribeBy(onNext = { refresh() })
    }

    override val regionSource: RegionSource
        get() = regionSourcePreference.get()

    override val gdprVendorListVersion: Int
        get() = serverGdprVendorListVersionPreference.get()

    override val region: Region2
        get() = regionPreference.get()

    /**
     * The refresh is started, or skipped if one is running, before awaiting the gate. The region
     * is read only after that wait.
     */
    override fun refreshRegion(): Single<Region2> {
        return Single.fromCallable {
            refresh()
        }.flatMap {
            refreshGuard.awaitRefresh()
        }.flatMap {
            Single.just(regionPreference.get())
        }
    }

    override fun setRegion(region: Region2) {
        regionSourcePreference.set(RegionSource.MANUAL)
        // A later server refresh overwrites both values, because refresh does not check the
        // current source.
        regionPreference.set(region)
    }

    override fun observeGdprVendorListVersion(): Observable<Int> {
        return serverGdprVendorListVersionPreference.asObservable()
    }

    override fun observeRegion(): Observable<Region2> {
        return regionUpdates
    }

    private fun refresh() {
        if (!refreshGuard.tryStartRefresh()) {
            ConsentModule.info("[AppliesProvider] Refresh already in progress, skipped")
            return
        }

        ConsentModule.info("[AppliesProvider] refresh started")
        // finishRefresh runs on both error and success. Without it, the gate would stay closed and
        // every later refresh would be skipped.
        requestManager
            .fetchAppliesData()
            .subscribeBy(onError = {
                ConsentModule.info("[AppliesProvider] Error on Applies refresh: ${it.message}")
                refreshGuard.finishRefresh()
            }, onSuccess = { data ->
                ConsentModule.debug("[AppliesProvider] Applies data updated, data=${data}")
                regionSourcePreference.set(RegionSource.SERVER)
                regionPreference.set(data.region)
                serverGdprVendorListVersionPreference.set(data.gdprVendorListVersion)
                refreshGuard.finishRefresh()
            })
    }

    // 101 is the session's started state
    private fun isSessionStarted(it: Int): Boolean {
        return it == 101
    }
}
