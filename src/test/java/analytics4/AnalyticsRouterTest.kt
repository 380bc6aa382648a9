package analytics4

import app.analytics.event.Event
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.Singletons
import testsupport.idleMainLooperUntil
import testsupport.queuedEtsEvents
import testsupport.startCoreModules
import testsupport.storeRemoteConfig

/**
 * The router as AppInitializer joins it: AnalyticsManager hands each event to AnalyticsManager2,
 * which routes it by its CSV row to the ETS tracker and its Room queue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AnalyticsRouterTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(condition: () -> Boolean) = idleMainLooperUntil(10_000, condition)

    @Test
    fun gdprEventIsQueuedForEtsAtOnceWhileAPlainEventWaitsForConsent() {
        storeRemoteConfig(app, """{"analytics":{"ets":{"enabled":1}}}""")
        startCoreModules(app)
        AnalyticsManager.getInstance()
            .subscribe(Singletons.renew(AnalyticsManager2, AnalyticsManager2::class.java, app))

        // Both rows in sdk/analytics_events.csv name ETS; only gdpr_consent_sent is a GDPR event.
        // No consent has been given in this fresh install.
        Event("Date1Session").build().send()
        Event("gdpr_consent_sent").putString("result", "accepted").build().send()

        assertTrue(waitFor { "gdpr_consent_sent" in queuedEtsEvents(app) })
        Thread.sleep(300)
        assertFalse("Date1Session" in queuedEtsEvents(app))
    }
}
