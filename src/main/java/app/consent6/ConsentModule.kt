/*
 * Builds the whole consent object graph once in its constructor and exposes the grouped state
 * sources, the region-applies provider, the consent controller and a string provider. A single
 * ConsentSettingsImpl, created with a Gson set up for sync requests, supplies each component's
 * settings slice. The legacy preference migration runs on it before any component reads it. The
 * identifier, LAT and applies providers come first, because the vendor list, GDPR, CCPA, analytics
 * and sync components take them as inputs.
 */
package app.consent6

import activity.lifecycle.ActivityProvider
import adtracking.LatProvider
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import analytics4.AnalyticsManager
import app.adid.AdIdSource
import app.ads.partners.AdNetworkPartnerList
import app.ads.partners.AdsPartnerList
import app.ads.partners.DefaultAdsPartnerListStateUpdater
import app.ccpa.CcpaRepository
import app.consent.ConsentManager as ConsentApi
import app.consent.ConsentController
import app.consent.ConsentManager2
import app.consent.model.DefaultVendorListStateResolver
import app.consent.model.VendorListFetcher
import app.consent.model.VendorListRepository
import app.consent.prefs.LegacyPrefsMigration
import app.consent.utils.ResourceStringProvider
import app.consent.utils.StringProvider
import app.consent10.GdprConsentStateImpl
import app.consent7.ConsentSettingsImpl
import app.consent8.ConsentEventTracker
import app.device.DeviceInfo
import app.events3.CompositeEventContributor
import app.gdpr2.GdprAnalyticsTracker
import app.network.HttpClientProvider
import app.rx.BroadcastObservable
import app.state.ForegroundSource
import app.sync.HttpSyncApi
import app.sync.SyncController
import app.sync2.SyncRequestDto
import com.lorrafen.consent2.sync.dto.SyncRequestSerializer
import com.google.gson.GsonBuilder
import consent.gdpr.ConsentManagerImpl
import consent.gdpr.ConsentMigrator
import consent.region.AppliesNetworkRequestManager
import consent.region.AppliesProvider
import consent.region.AppliesProviderImpl
import calendar.DefaultIdentifierProvider
import session.SessionManager
import io.reactivex.Observable
import tracking.consent.CalendarConsentStore

internal class ConsentModule(
    context: Context,
    consent: ConsentApi,
    connectionManager: HttpClientProvider,
    identification: AdIdSource,
    applicationTracker: ForegroundSource,
    activityTracker: ActivityProvider,
    sessionTracker: SessionManager,
    analytics: AnalyticsManager,
    deviceInfo: DeviceInfo
) {

    val consentSources: ConsentSources
    val session: AppliesProvider
    val sync: ConsentController
    val locale: StringProvider

    init {
        // One instance is shared by the easy, GDPR and CCPA sources, so all three get identifiers
        // from the same provider.
        val identifierProvider = DefaultIdentifierProvider()
        // serializeNulls writes null fields as explicit JSON nulls; the registered serializer
        // controls SyncRequestDto output. The same gson goes to the settings and to HttpSyncApi.
        val gson = GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(SyncRequestDto::class.java, SyncRequestSerializer())
            .create()

        val consentSettings = ConsentSettingsImpl(context, gson)

        // Must run before anything reads consentSettings, so that every component sees
        // already-migrated values.
        LegacyPrefsMigration(context, consentSettings).migrate()

        // LAT state is derived from foreground state, the stored LAT setting and the ad id source.
        val lat = LatProvider(applicationTracker, consentSettings.lat, identification)

        // Assigned early because the vendor list, GDPR, CCPA, analytics tracker and both
        // controllers below all take it.
        session = AppliesProviderImpl(
            sessionTracker = sessionTracker,
            settings = consentSettings.applies,
            requestManager = AppliesNetworkRequestManager(
                context,
                connectionManager
            )
        )

        // The first argument is a stream that emits Unit for each ACTION_LOCALE_CHANGED broadcast,
        // mapped through onLocaleChanged.
        val vendorListSource = VendorListRepository(
            Observable.create(
                BroadcastObservable(
                    context,
                    IntentFilter(Intent.ACTION_LOCALE_CHANGED)
                )
            )
                .map { onLocaleChanged(it) },
            consentSettings.ccpaConsent,
            context,
            session,
            VendorListFetcher(context, connectionManager)
        )

        val inAppSource: AdsPartnerList = AdNetworkPartnerList(
            consentSettings.adsConsent
        )

        val easySource = CalendarConsentStore(
            consentSettings.easyConsent,
            identifierProvider
        )

        // A fresh GdprConsentStateImpl is created here and handed only to this manager.
        val gdprSource = ConsentManagerImpl(
            settings = consentSettings.gdprConsent,
            calendar = identifierProvider,
            appliesProvider = session,
            latProvider = lat,
            vendorListProvider = vendorListSource,
            adsPartnerListProvider = inAppSource,
            adPrefsCache = GdprConsentStateImpl()
        )

        val ccpaSource = CcpaRepository(
            consentSettings.ccpaSettings,
            session,
            identifierProvider
        )

        // Built from the same instances that are later passed to ConsentManager2, so analytics and
        // sync read the same state.
        consentSources = ConsentSources(lat, session, easySource, gdprSource, ccpaSource)

        // This set leaves out appliesAlt, which GdprAnalyticsTracker receives as its own argument;
        // the sync contributor set below includes it.
        val analyticsExtraContributor = CompositeEventContributor(
            setOf(
                consentSources.ccpa, consentSources.appliesInfo, consentSources.easy,
                consentSources.gdpr, consentSources.ccpaInfo
            )
        )

        val gdprAnalyticsTracker = GdprAnalyticsTracker(
            analytics,
            analyticsExtraContributor,
            consentSources.appliesAlt,
            consentSources.ccpa
        )

        // Must be built before SyncController, which takes it as consentManager.
        sync = ConsentManager2(
            settings = consentSettings.consent,
            logger = gdprAnalyticsTracker,
            identification = identification,
            easyManager = easySource,
            gdprManager = gdprSource,
            ccpaManager = ccpaSource,
            appliesProvider = session,
            latProvider = lat,
            sessionTracker = sessionTracker,
            activityTracker = activityTracker,
            consent = consent,
            connectionManager = connectionManager
        )

        val syncContributor = CompositeEventContributor(
            setOf(
                consentSources.ccpa, consentSources.appliesInfo, consentSources.appliesAlt,
                consentSources.easy, consentSources.gdpr, consentSources.ccpaInfo
            )
        )

        val eventTracker = ConsentEventTracker(analytics, syncContributor)

        // Combines the sync settings, LAT, applies, the consent controller and device info,
        // sending requests through HttpSyncApi and logging through eventTracker.
        @Suppress("UNUSED_VARIABLE")
        val tmp: SyncController = SyncController(
            settings = consentSettings.sync,
            latProvider = lat,
            appliesProvider = session,
            consentManager = sync,
            sessionTracker = sessionTracker,
            identification = identification,
            deviceInfo = deviceInfo,
            requestManager = HttpSyncApi(context, connectionManager, gson),
            logger = eventTracker
        )

        // Receives gdprSource together with the shared default vendor-list resolver and
        // ads-partner updater instances.
        @Suppress("UNUSED_VARIABLE")
        val tmp2: ConsentMigrator = ConsentMigrator(
            gdprSource,
            DefaultVendorListStateResolver.instance,
            DefaultAdsPartnerListStateUpdater.instance
        )

        // Reads strings from the context's resources.
        locale = ResourceStringProvider(context)
    }

    // Each locale change broadcast is mapped to Unit
    @Suppress("UNUSED_PARAMETER")
    private fun onLocaleChanged(intent: Intent) {
    }

}
