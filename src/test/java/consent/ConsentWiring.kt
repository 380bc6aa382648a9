/*
 * Builds the consent stores against a LocalConsentServer started for this instance, with each
 * store reading and writing the one ConsentSettingsImpl. Kotlin runs property initializers and the
 * init block in textual order. So the server starts, and the app metadata holds its base URL,
 * before any store is made. The stores below are also ordered by what each one takes. The region
 * code chooses the server's answer, and latEnabled becomes the ad info's limit flag.
 */
package consent

import adtracking.LatProvider
import android.app.Application
import android.os.Bundle
import app.adid.AdIdSource
import app.ads.partners.AdNetworkPartnerList
import app.ccpa.CcpaRepository
import app.consent.model.VendorListFetcher
import app.consent.model.VendorListRepository
import app.consent.utils.ConsentUrlProvider
import app.consent10.GdprConsentStateImpl
import app.consent7.ConsentSettingsImpl
import app.network.HttpClientProvider
import app.state.ForegroundSource
import calendar.DefaultIdentifierProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import consent.gdpr.ConsentManagerImpl
import consent.region.AppliesNetworkRequestManager
import consent.region.AppliesProviderImpl
import consentserver.LocalConsentServer
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.SessionInfo
import session.SessionManager
import tracking.consent.CalendarConsentStore

/**
 * Joins the consent stores the way ConsentModule does, with the local consent server stand-in
 * behind the base URL setting. Call [close] after the test.
 */
class ConsentWiring(region: Int = 1, latEnabled: Boolean = false) {
    val server = LocalConsentServer(region).start()
    val context: Application = RuntimeEnvironment.getApplication()

    init {
        // Replaces the package's whole metadata bundle, so any other metadata entries are gone for
        // these tests.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo.metaData = Bundle().apply {
                putString(ConsentUrlProvider.BASE_URL_META_DATA, server.baseUrl)
            }
    }

    val http = object : HttpClientProvider {
        override fun isNetworkAvailable() = true
        override val client = OkHttpClient()
    }

    /**
     * Reading session throws and both observables never emit, so only isActive() gives an answer.
     */
    val sessions = object : SessionManager {
        override val session: SessionInfo get() = throw UnsupportedOperationException()
        override val sessionObservable: Observable<SessionInfo> = Observable.never()
        override fun isActive() = true
        override val activeObservable: Observable<Boolean> = Observable.never()
    }

    val adIds = object : AdIdSource {
        override val easyAppId = "easy-app-id"
        override val googleAdId: Single<String> = Single.just("ad-id")
        override val firebaseIdSingle: Single<String> = Single.just("firebase-id")
        override val adjustId: Single<String> = Single.just("adjust-id")
        // The second Info argument is the limit-ad-tracking flag, taken from latEnabled.
        override val adInfo: Single<AdvertisingIdClient.Info> = Single.just(AdvertisingIdClient.Info("ad-id", latEnabled))
        override fun getEuid() = ""
        override fun setEuid(value: String) {}
        override fun observeEuid(): Observable<String> = Observable.never()
    }

    /**
     * Always in the foreground, and it never reports a state change.
     */
    private val foreground = object : ForegroundSource {
        override fun isForeground() = true
        override fun observeState(respectToForegroundStatus: Boolean) =
            Observable.never<Int>()
    }

    val calendar = DefaultIdentifierProvider()
    val settings = ConsentSettingsImpl(context, Gson())
    val lat = LatProvider(foreground, settings.lat, adIds)
    val applies = AppliesProviderImpl(sessions, settings.applies, AppliesNetworkRequestManager(context, http))
    /**
     * Gets Observable.never() as its first argument, so that input never emits.
     */
    val vendorList = VendorListRepository(Observable.never(), settings.ccpaConsent, context, applies, VendorListFetcher(context, http))
    val partners = AdNetworkPartnerList(settings.adsConsent)
    val easy = CalendarConsentStore(settings.easyConsent, calendar)
    /**
     * Shares applies, lat and calendar with the other stores, so region changes made through
     * applies reach this store.
     */
    val gdpr = ConsentManagerImpl(settings.gdprConsent, calendar, applies, lat, vendorList, partners, GdprConsentStateImpl())
    val ccpa = CcpaRepository(settings.ccpaSettings, applies, calendar)

    fun close() = server.stop()
}
