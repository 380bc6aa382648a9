/*
 * Checks that an ads analytics controller built by AdsAnalyticsFactory reports a reached seven-day
 * time target as ad_fire_avg_time_7d into the ETS queue. Stored consent and remote config come
 * first, then the core modules, then the AnalyticsManager to AnalyticsManager2 link. Only after
 * that is the controller built, with a session already at state 102, no A/B groups and revenue
 * that never arrives.
 */
package app.analytics.factory

import abtest.AbTestApi
import ads.settings.SharedPrefsAdSettings
import analytics.AnalyticsController
import analytics4.AnalyticsManager
import analytics4.AnalyticsManager2
import analytics5.AnalyticsConfigImpl
import android.content.Context
import app.analytics.params.CommonParamsProvider
import app.analytics.params.OrientationParamProvider
import app.analytics.params.PersonalizedAdsParamProvider
import app.analytics6.ConnectionIdTracker
import app.consent.ConsentManager
import app.events3.EventContributor
import app.network.ConnectionManager
import app.network.ParamsProvider
import calendar.DefaultIdentifierProvider
import io.reactivex.Observable
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import session.SessionInfo
import session.SessionManager
import testsupport.Singletons
import testsupport.idleMainLooperUntil
import testsupport.queuedEtsEvents
import testsupport.startCoreModules
import testsupport.storeRemoteConfig

/**
 * The ads analytics controller as AdControllers builds it, sending into the app's event bus: a
 * seven-day target that is reached is reported through AnalyticsManager2 to the ETS queue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AdsAnalyticsRoutingTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Waits up to 10 s for the condition through idleMainLooperUntil.
     */
    private fun waitFor(condition: () -> Boolean) = idleMainLooperUntil(10_000, condition)

    /** One session that goes to state 102 at once. */
    private val sessions = object : SessionManager {
        // The session gives state 102 both as its value and through an observable that emits it at
        // once, so either way of reading it agrees.
        override val session = object : SessionInfo {
            override val id = 1
            override val state = 102
            override val vid = 1
            override fun getStateObservable(): Observable<Int> = Observable.just(102)
        }
        override val sessionObservable: Observable<SessionInfo> = Observable.just(session)
        override fun isActive() = true
        override val activeObservable: Observable<Boolean> = Observable.just(true)
    }

    /**
     * Every group map is empty and no group is ever emitted, so the controller sees no A/B test.
     */
    private val noGroups = object : AbTestApi {
        override fun observeAllAbTests(): Observable<Map<String, String>> = Observable.just(emptyMap())
        override fun observeGroup(testName: String): Observable<String> = Observable.empty()
        override fun observeChanges(): Observable<Unit> = Observable.empty()
        override fun applyGroup(testName: String, groupName: String) {}
        override fun getGroups(): Observable<Map<String, String>> = Observable.just(emptyMap())
        override fun getStorage(): ParamsProvider = throw UnsupportedOperationException()
        override fun getGroup(testName: String): String? = null
    }

    /**
     * Only the two providers are real, and eventContributor throws on access. Both providers are
     * lazy, so ConnectionManager and ConsentManager are looked up on first use, after
     * startCoreModules has run.
     */
    private val baseController = object : AnalyticsController {
        override val eventContributor: EventContributor get() = throw UnsupportedOperationException()
        override val commonParamsProvider: CommonParamsProvider by lazy {
            CommonParamsProvider(
                ConnectionIdTracker(ConnectionManager.getInstance(app)),
                OrientationParamProvider(app.resources),
                PersonalizedAdsParamProvider(ConsentManager.getInstance(app)),
            )
        }
        override val orientationInfoProvider: EventContributor by lazy { OrientationParamProvider(app.resources) }
        override fun onScreenChanged(screen: String?) {}
        override fun getSecondsSinceLastLaunch() = 0L
        override fun getSecondsSinceLastSession() = 0L
    }

    /**
     * The preference written first marks the initial consent check as passed in the consent
     * settings file.
     */
    @Test
    fun reachedSevenDayTimeTargetIsQueuedForEts() {
        // A returning user who has passed the consent check, so plain events are routed at once.
        app.getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", Context.MODE_PRIVATE)
            .edit().putBoolean("consent_isInitialCheckPassed", true).commit()
        // ETS is switched on in the stored remote config before the core modules start.
        storeRemoteConfig(app, """{"analytics":{"ets":{"enabled":1}}}""")
        startCoreModules(app)
        // Handing the renewed AnalyticsManager2 to subscribe links the two, so events sent through
        // AnalyticsManager can reach the ETS queue.
        AnalyticsManager.getInstance()
            .subscribe(Singletons.renew(AnalyticsManager2, AnalyticsManager2::class.java, app))

        // Zero seconds spent meets a zero time target; the click target is out of reach.
        AdsAnalyticsFactory.createAdsAnalyticsController(
            context = app,
            calendar = DefaultIdentifierProvider(),
            analytics = AnalyticsManager.getInstance(),
            sessionTracker = sessions,
            abTestApi = noGroups,
            settings = SharedPrefsAdSettings(app),
            revenueObservable = Observable.never(),
            initialConfig = AnalyticsConfigImpl(0, 1000, 1000, 1000),
            analyticsController = baseController,
        )

        // The time event is waited for first, and only once it is queued is the click event's
        // absence checked.
        assertTrue(waitFor { "ad_fire_avg_time_7d" in queuedEtsEvents(app) })
        assertTrue("ad_fire_avg_click_7d" !in queuedEtsEvents(app))
    }
}
