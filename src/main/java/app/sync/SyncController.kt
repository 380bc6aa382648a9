/*
 * Watches consent, region, LAT and session signals and, after a one-second quiet period, builds a
 * consent snapshot and posts it through SyncApi. The init block merges the change streams,
 * debounces them, turns each burst into an Optional snapshot via buildSyncDto, and drops repeated
 * snapshots unless shouldSync is set. sendSyncRequest clears that flag, resolves the identifiers,
 * calls the API and stores the returned TCF and CCPA strings. On failure it sets the flag again,
 * so the next session start can trigger another attempt.
 */
package app.sync

import adtracking.LatSource
import app.consent8.ConsentEventSender
import android.annotation.SuppressLint
import app.ccpa.CcpaConsentHolder as CcpaManager
import app.ccpa.DoNotSellStatus
import app.consent.ConsentController
import app.device.DeviceInfo
import app.sync2.SyncRequestDto
import app.sync2.SyncRequestDto.ConsentAdsDto
import app.sync2.SyncRequestDto.ConsentEasyDto
import tracking.consent.ConsentStore as EasyConsentManager
import tracking.consent.ConsentStatus as EasyConsentState
import consent.gdpr.ConsentStatus2 as GdprConsentState
import consent.gdpr.ConsentManager as GdprManager
import app.adid.AdIdSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import consent3.ConsentModule
import app.ads.partners.AdsPartnerListStateInfo
import consent.region.AppliesProvider
import consent.region.Region2 as Region
import app.rx.Optional
import app.rx.Some
import app.rx.filterSome
import app.rx.toOptional
import session.SessionManager
import app.consent.utils.EasyBitSetEncoder
import app.consent.model.VendorListStateInfo
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class SyncController(
    private val settings: SyncSettings,
    private val latProvider: LatSource,
    private val appliesProvider: AppliesProvider,
    private val consentManager: ConsentController,
    private val sessionTracker: SessionManager,
    identification: AdIdSource,
    private val deviceInfo: DeviceInfo,
    private val requestManager: SyncApi,
    private val logger: ConsentEventSender,
) {

    /**
     * Each of these three getters calls ConsentController again on every access, so the manager
     * used is whatever that controller returns at that moment.
     */
    private val ccpaManager: CcpaManager
        get() = consentManager.getConsentStatus()

    private val easyManager: EasyConsentManager
        get() = consentManager.getAdsConfig()

    private val gdprManager: GdprManager
        get() = consentManager.getConsentSettings()

    init {
        // Signals less than one second apart collapse into a single snapshot build.
        // distinctUntilChanged runs before filterSome, so an empty Optional still counts as the
        // previous value. For example, snapshot A, then a skipped check, then A again sends A
        // twice.
        Observable.merge(
            consentChanges(),
            sessionChanges(),
            allConsentChanges(),
        )
            .debounce(1, TimeUnit.SECONDS)
            .map { loadSyncState() }
            .distinctUntilChanged { old, new -> old == new && !settings.shouldSync.get() }
            .filterSome()
            .flatMapCompletable { sendSyncRequest(identification, it) }
            .subscribe()
    }

    /**
     * LAT is sent as 1 or 0, and the region is sent as its value field.
     */
    private fun buildPrivacyDto(
        currentRegion: Region,
        lat: Boolean,
        gdprDto: ConsentAdsDto.GdprDto?,
        ccpaDto: ConsentAdsDto.CcpaDto?,
    ): ConsentAdsDto {
        return ConsentAdsDto(
            gdprData = gdprDto,
            ccpaData = ccpaDto,
            region = currentRegion.value,
            lat = if (lat) 1 else 0,
        )
    }

    private fun buildCcpaDto(
        isDoNotSellMyDataEnabled: Boolean,
        lastModifiedTimestamp: Long,
    ): ConsentAdsDto.CcpaDto {
        return ConsentAdsDto.CcpaDto(
            if (isDoNotSellMyDataEnabled) 1 else 0,
            formatTimestamp(lastModifiedTimestamp),
        )
    }

    /**
     * Returns null for UNKNOWN so the request carries no easy-consent block. Any other state is
     * sent as its value with the formatted timestamp.
     */
    private fun buildEasyDto(
        easyConsentStatus: EasyConsentState,
        lastModifiedTimestamp: Long,
    ): ConsentEasyDto? {
        return if (easyConsentStatus == EasyConsentState.UNKNOWN) {
            null
        } else {
            ConsentEasyDto(
                easyConsentStatus.value,
                formatTimestamp(lastModifiedTimestamp),
            )
        }
    }

    /**
     * Each of the four vendor-list collections is encoded by EasyBitSetEncoder into its own field.
     * Each partner's boolean consent becomes 1 or 0 under the same key, so {a=true, b=false}
     * becomes {a=1, b=0}.
     */
    private fun buildGdprDto(
        manifestVersionIabFormat: Int,
        manifestLanguageIabFormat: String,
        manifestData: VendorListStateInfo,
        adsPartners: AdsPartnerListStateInfo,
        lastModifiedTimestamp: Long,
    ): ConsentAdsDto.GdprDto {
        val tool = EasyBitSetEncoder()

        val publisherRestrictions =
            tool.encode(manifestData.purposes)
        val publisherLegWarrant =
            tool.encode(manifestData.legIntPurposes)
        val vendorImplicit =
            tool.encode(manifestData.vendors)
        val vendorExplicit =
            tool.encode(manifestData.legIntVendors)

        val boolMap = adsPartners.boolPartnersConsent
        val iabVendorStatuses = boolMap.mapValues { (_, value) ->
            if (value) 1 else 0
        }

        return ConsentAdsDto.GdprDto(
            manifestVersionIabFormat,
            manifestLanguageIabFormat,
            publisherRestrictions,
            publisherLegWarrant,
            vendorImplicit,
            vendorExplicit,
            iabVendorStatuses,
            formatTimestamp(lastModifiedTimestamp),
        )
    }

    /**
     * Epoch milliseconds are formatted in the JVM's default time zone with a numeric offset such
     * as +0000 at the end. A new formatter is created on each call.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatTimestamp(lastModifiedTimestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(lastModifiedTimestamp)
    }

    /**
     * A skipped check becomes an empty Optional, which filterSome drops after the distinct
     * comparison in init.
     */
    private fun loadSyncState(): Optional<SyncRequestDto> {
        return buildSyncDto().toOptional()
    }

    /**
     * shouldSync is cleared before any network work. The Firebase instance id and the advertising
     * id must both succeed in the zip, while easyAppId is read synchronously. onErrorComplete
     * keeps a failure from terminating the stream that init subscribed to, so later signals can
     * still sync.
     */
    private fun sendSyncRequest(
        identification: AdIdSource,
        requestDto: Some<SyncRequestDto>,
    ): Completable {
        ConsentModule.info("[Sync] send sync request")
        settings.shouldSync.set(false)

        return Single.zip(
            identification.firebaseIdSingle,
            identification.googleAdId,
        ) { instanceId, adid ->
            Triple(instanceId, adid, identification.easyAppId)
        }
            .flatMap { (instanceId, adid, easyAppId) ->
                requestManager.requestSync(
                    instanceId = instanceId,
                    adid = adid,
                    easyAppId = easyAppId,
                    requestDto.value,
                )
            }
            .toMaybe()
            .doOnSuccess {
                ConsentModule.info("[Sync] sync request success, response=$it")
                logger.sendConsentEvent()
                // If consentAdsData or ccpaString is null, the exception thrown here goes to the
                // doOnError below, which sets shouldSync back to true. A null tcfString is stored
                // as an empty string.
                val consentAdsData = requireNotNull(it.consentAdsData)
                gdprManager.tcfString = consentAdsData.tcfString.orEmpty()
                ccpaManager.iabString = consentAdsData.ccpaString!!
            }
            .doOnError {
                ConsentModule.info("[Sync] sync request failed: ${it.message}")
                settings.shouldSync.set(true)
            }
            .onErrorComplete()
            .ignoreElement()
    }

    /**
     * Returns null, which skips the sync, when consent isn't required, the region is UNKNOWN, the
     * GDPR check fails, or the region is US_CA with an UNKNOWN CCPA state. Otherwise it assembles
     * the request from the easy, GDPR, CCPA and device data.
     */
    private fun buildSyncDto(): SyncRequestDto? {
        if (!consentManager.isConsentRequired()) {
            ConsentModule.config("[Sync] initial check wasn't passed, skipped")
            return null
        }

        val currentRegion = appliesProvider.region

        if (currentRegion == Region.UNKNOWN) {
            ConsentModule.config("[Sync] region is unknown, skipped")
            return null
        }

        val gdprConsentStatus = gdprManager.state
        val gdprConsentStateInfo = gdprManager.stateInfo
        val gdprManifestData = gdprConsentStateInfo.vendorListStateInfo

        val manifestVersionIabFormat = gdprManager.vendorListProvider.version
        val manifestLanguageIabFormat = gdprManager.vendorListProvider.language
        val gdprManifestAds = gdprConsentStateInfo.adsPartnerListStateInfo

        // This flag decides both whether a GDPR block is included and which branch below validates
        // the GDPR data.
        val buildGdprDto = gdprConsentStatus != GdprConsentState.UNKNOWN

        // When the gdpr state is known, the request goes out only if both lists are loaded, the
        // version is not -1 and the language is non-empty. With an UNKNOWN state this evaluates to
        // true unless the region is EU and lat is disabled, so the request is sent without a gdpr
        // block.
        val isUseGdprConsent = if (buildGdprDto) {
            gdprManifestData != null &&
                gdprManifestAds != null &&
                manifestVersionIabFormat != -1 &&
                manifestLanguageIabFormat
                    .isNotEmpty()
        } else {
            val isEuUseLat = gdprConsentStatus == GdprConsentState.UNKNOWN &&
                currentRegion == Region.EU &&
                !latProvider.isLatEnabled()
            !isEuUseLat
        }

        if (!isUseGdprConsent) {
            ConsentModule.config("[Sync] gdpr consent not valid for sync, skipped")
            return null
        }

        val ccpaConsentStatus = ccpaManager.state
        // Outside US_CA an UNKNOWN CCPA state only leaves out the ccpa block, but in US_CA it
        // stops the whole sync.
        val buildCcpaDto = ccpaConsentStatus != DoNotSellStatus.UNKNOWN

        if (!buildCcpaDto && currentRegion == Region.US_CA) {
            ConsentModule.config("[Sync] ccpa consent not valid for sync, skipped")
            return null
        }

        val easyConsentStatus = easyManager.state
        val easyLastModifiedTimestamp = easyManager.lastModifiedTimestamp

        val easyDto = buildEasyDto(
            easyConsentStatus = easyConsentStatus,
            lastModifiedTimestamp = easyLastModifiedTimestamp,
        )

        val lat = latProvider.isLatEnabled()

        val privacyDto = buildPrivacyDto(
            currentRegion = currentRegion,
            lat = lat,
            gdprDto = if (buildGdprDto) {
                // The !! operators rely on the earlier isUseGdprConsent check, which for a known
                // GDPR state already required both lists to be non-null.
                buildGdprDto(
                    manifestVersionIabFormat = manifestVersionIabFormat,
                    manifestLanguageIabFormat = manifestLanguageIabFormat,
                    manifestData = gdprManifestData!!,
                    adsPartners = gdprManifestAds!!,
                    lastModifiedTimestamp = gdprManager.lastModifiedTimestamp,
                )
            } else {
                null
            },
            ccpaDto = if (buildCcpaDto) {
                buildCcpaDto(
                    isDoNotSellMyDataEnabled = ccpaConsentStatus.doNotSellMyData,
                    lastModifiedTimestamp = ccpaManager.lastModifiedTimestamp,
                )
            } else {
                null
            },
        )

        val appVersion = deviceInfo.appVersion
        val appVersionCode = deviceInfo.appVersionCode
        val osVersion = deviceInfo.osVersion
        val sdkVersion = deviceInfo.moduleVersion

        return SyncRequestDto(
            consentEasyData = easyDto,
            consentAdsData = privacyDto,
            appVersion = appVersion,
            buildNumber = appVersionCode,
            osVersion = osVersion,
            moduleVersion = sdkVersion,
        )
    }

    /**
     * skip(1) drops the first readiness value, and the Boolean itself is discarded by map. Because
     * distinctUntilChanged comes after skip(1), a repeat of the skipped value, such as true
     * followed by true, still emits once.
     */
    private fun consentChanges(): Observable<Unit> {
        return consentManager.isReadyFlow()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                ConsentModule.config("[Sync] initial check passed detected")
            }
            .map {}
    }

    /**
     * Uses the same skip-then-distinct order as consentChanges, so the first LAT value after
     * subscription is ignored.
     */
    private fun latChanges(): Observable<Unit> {
        return latProvider.observeLat()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                ConsentModule.config("[Sync] lat change detected, lat=$it")
            }
            .map {}
    }

    /**
     * As with LAT, the initial region is ignored, and only later region values that differ from
     * the previous one emit.
     */
    private fun regionChanges(): Observable<Unit> {
        return appliesProvider.observeRegion()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                ConsentModule.config("[Sync] region change detected, region=$it")
            }
            .map {}
    }

    /**
     * Each new session's state stream is flattened in, and flatMap keeps the streams of earlier
     * sessions subscribed as well. A state passes only while shouldSync is true, which is how an
     * unsent or failed sync is retried on a session start.
     */
    private fun sessionChanges(): Observable<Unit> {
        return sessionTracker.sessionObservable
            .flatMap {
                it.getStateObservable()
            }
            .filter {
                // 101 is the session-started state
                it == 101 && settings.shouldSync.get()
            }
            .doOnNext {
                ConsentModule.config("[Sync] sync on session started required detected")
            }
            .map {}
    }

    /**
     * The startWith seed records the state at subscription and skip(1) then drops it. Only a
     * real change of state emits, and repeated signals with the same state are ignored.
     */
    private fun easyChanges(): Observable<Unit> {
        return easyManager.observeChanges()
            .startWith(Unit)
            .map { easyManager.state }
            .distinctUntilChanged()
            .skip(1)
            .doOnNext {
                ConsentModule.config("[Sync] easy consent change detected, state=$it")
            }
            .map {}
    }

    /**
     * Comparing the state and state-info pair means a change to either one counts. A change is
     * then forwarded only when the state is known and both lists are present, which is part of the
     * GDPR check in buildSyncDto.
     */
    private fun gdprChanges(): Observable<Unit> {
        return gdprManager.observeChanges()
            .startWith(Unit)
            .map { gdprManager.state to gdprManager.stateInfo }
            .distinctUntilChanged()
            .skip(1)
            .filter { (gdprConsentStatus, gdprConsentStateInfo) ->
                gdprConsentStatus != GdprConsentState.UNKNOWN &&
                    gdprConsentStateInfo.vendorListStateInfo != null &&
                    gdprConsentStateInfo.adsPartnerListStateInfo != null
            }
            .doOnNext {
                val (gdprConsentStatus) = it
                ConsentModule.config("[Sync] gdpr consent change detected, state=$gdprConsentStatus")
            }
            .map {}
    }

    /**
     * A change to UNKNOWN is recorded by distinctUntilChanged but filtered out. So a known state,
     * then UNKNOWN, then the same known state again emits once, even though the final state equals
     * the first.
     */
    private fun ccpaChanges(): Observable<Unit> {
        return ccpaManager.observeChanges()
            .startWith(Unit)
            .map { ccpaManager.state }
            .distinctUntilChanged()
            .skip(1)
            .filter {
                it != DoNotSellStatus.UNKNOWN
            }
            .doOnNext {
                ConsentModule.config("[Sync] ccpa consent change detected, state=$it")
            }
            .map {}
    }

    /**
     * All five per-source streams are subscribed when init subscribes, and each emission only
     * signals that a new snapshot should be built.
     */
    private fun allConsentChanges(): Observable<Unit> {
        return Observable.merge(
            listOf(
                latChanges(),
                regionChanges(),
                easyChanges(),
                gdprChanges(),
                ccpaChanges(),
            ),
        )
            .doOnNext {
                ConsentModule.config("[Sync] consent change detected")
            }
    }
}
