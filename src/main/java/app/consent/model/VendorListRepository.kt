/*
 * Keeps one downloaded vendor list cached as a JSON file, with its version and languages in
 * settings, and serves it as VendorListData. load reads the cache while it is current; otherwise
 * it starts a refresh, waits on the refresh gate and then reads the cache. The init block also
 * runs refreshVendorList on a leftover language mismatch, locale changes, new server versions and
 * moves into the EU. A successful refresh writes settings and file, then emits on localeChanges.
 */
package app.consent.model

import android.content.Context
import app.android.getSupportedLanguages
import com.google.gson.Gson
import consent3.ConsentModule
import consent.gdpr.ConsentStatus2 as ConsentStatus
import consent.region.AppliesProvider
import consent.region.Region2 as Region
import io.reactivex.Observable
import io.reactivex.Single
import app.consent.utils.RefreshGate
import app.consent.vendor.VendorListDto
import app.consent.vendor.VendorListMapper
import java.io.File
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.subscribeBy

class VendorListRepository(
    localeChangedObservable: Observable<Unit>,
    private val settings: VendorListSettings,
    private val context: Context,
    private val appliesProvider: AppliesProvider,
    private val requestManager: VendorListDownloader,
    private val gson: Gson = Gson(),
    private val mapper: VendorListMapper = VendorListMapper()
) : VendorListSource {

    override val version: Int
        get() = settings.vendorListVersion.get()

    override val language: String
        get() = settings.vendorListLanguage.get()

    override val localeChanges: Observable<Unit>
        get() = localeChangedSubject

    override val isCached: Boolean
        get() = version != -1

    private val vendorListFile: File
        get() = File(context.filesDir, "vendor_list.json")

    /**
     * Read from the context on each access, so it follows locale changes; it is the language sent
     * with each refresh.
     */
    private val requestedLanguage: String
        get() = context.getSupportedLanguages()

    private val localeChangedSubject: PublishSubject<Unit> = PublishSubject.create()
    private val refreshGate = RefreshGate()

    init {
        Observable.merge(
            // Callback when application was killed with different locale
            Observable.create<Unit> { emitter ->
                val requestedLanguage = settings.vendorListRequestedLanguage.get()
                // Emits once at subscription when an earlier refresh stored a requested language
                // that differs from the current one; an empty stored value emits nothing.
                if (requestedLanguage.isNotEmpty() && requestedLanguage != this@VendorListRepository.requestedLanguage) {
                    emitter.onNext(Unit)
                }
            }.doOnNext { ConsentModule.instance.logFine("[VendorList] locale change when app was killed detected") },
            // Language changed
            localeChangedObservable.doOnNext { ConsentModule.instance.logFine("[VendorList] locale changed") },
            appliesProvider.observeGdprVendorListVersion().filter { it != -1 }
                .doOnNext { ConsentModule.instance.logFine("[VendorList] server version changed, version=$it") },
            appliesProvider.observeRegion()
                .scan(false to appliesProvider.region) { (_, region), newRegion ->
                    (region != Region.EU && newRegion == Region.EU) to newRegion
                }
                .filter { (moveToEu, _) -> moveToEu }
                .doOnNext { ConsentModule.instance.logFine("[VendorList] move to EU detected") }
        )
            .doOnNext {
                refreshVendorList()
            }
            .subscribe()
    }

    /**
     * Current only if a list was stored, its version is at least the server's, and it was fetched
     * for the current language; e.g. stored 120 with server 121 is stale.
     */
    private fun isCacheActual(): Boolean =
        version >= appliesProvider.gdprVendorListVersion && version != -1 && requestedLanguage == settings.vendorListRequestedLanguage.get()

    override fun load(): Single<VendorListData> {
        return if (isCacheActual()) {
            ConsentModule.instance.logFine("[VendorList] vendor list requested, cached version is actual")
            loadFromCache()
        } else {
            ConsentModule.instance.logFine("[VendorList] vendor list requested, outdated version detected")
            // fromCallable runs refreshVendorList, which may start the download; the chain then
            // waits on refreshGate.awaitRefresh() before reading the file.
            Single.fromCallable { refreshVendorList() }
                .flatMap { refreshGate.awaitRefresh() }
                .flatMap { loadFromCache() }
        }
    }

    private fun refreshVendorList() {
        // Downloads only in the EU or once a consent state other than UNKNOWN is stored.
        if (appliesProvider.region == Region.EU || settings.state.get() != ConsentStatus.UNKNOWN) {
            if (!isCacheActual()) {
                // Stops a second download while one runs; both callbacks below call finishRefresh,
                // so the gate is released after success or error.
                if (!refreshGate.tryStartRefresh()) {
                    ConsentModule.instance.logFine("[VendorList] Refresh already in progress, skipped")
                    return
                }
                ConsentModule.instance.logFine("[VendorList] refresh started")
                // Captured before the request so the stored requested language is the one actually
                // sent, even if the locale changes meanwhile.
                val acceptLanguage = requestedLanguage
                val request = requestManager.load(acceptLanguage)
                    .map {
                        // use closes the response once the body is read; a missing language header
                        // or body throws inside map and so reaches the error callback.
                        it.use { response ->
                            Pair(response.header("X-Easy-Consent-Language")!!, response.body!!.string())
                        }
                    }
                    .map { (vendorListLanguage, json) ->
                        json to mapper.toVendorList(vendorListLanguage, parseJson(json))
                    }
                request.subscribeBy(
                    { error: Throwable ->
                        ConsentModule.instance.logWarning("[VendorList] Error on vendor list refresh: ${error.message}")
                        refreshGate.finishRefresh()
                    },
                    { result: Pair<String, VendorListData> ->
                        val json = result.first
                        val vendorList = result.second
                        // Settings and file are updated before localeChanges emits, so subscribers
                        // that reload see the new version and language.
                        settings.vendorListVersion.set(vendorList.version)
                        settings.vendorListLanguage.set(vendorList.language)
                        settings.vendorListRequestedLanguage.set(acceptLanguage)
                        vendorListFile.writeText(json)
                        ConsentModule.instance.logFine("[VendorList] Vendor list updated, version=${vendorList.version}")
                        localeChangedSubject.onNext(Unit)
                        refreshGate.finishRefresh()
                    }
                )
            } else {
                ConsentModule.instance.logFine("[VendorList] vendor list is already updated, skipped")
            }
        } else {
            ConsentModule.instance.logFine("[VendorList] Region is not EU and gdpr consent state is unknown, load skipped")
        }
    }

    private fun loadFromCache(): Single<VendorListData> {
        return Single.fromCallable {
            vendorListFile.readText()
        }
            .map { parseJson(it) }
            .map {
                mapper.toVendorList(settings.vendorListLanguage.get(), it)
            }
            .subscribeOn(Schedulers.io())
            .map {
                // A cache older than the server version fails the Single instead of returning old
                // data, e.g. cached 120 against server 121.
                if (it.version < appliesProvider.gdprVendorListVersion) {
                    throw Exception("[VendorList] couldn't load vendor list, loaded version < server")
                }
                it
            }
            .map { vendorList ->
                vendorList.copy(vendors = vendorList.vendors.filter { it.hasUnsupportedPurposes() })
            }
    }

    private fun parseJson(json: String): VendorListDto =
        gson.fromJson(json, VendorListDto::class.java)
}
