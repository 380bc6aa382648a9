/*
 * Starts StabilityModule on top of the core modules with a stored remote config. It then checks,
 * through Robolectric's log shadow, that a sent analytics event reaches the Crashlytics tag as
 * name: key=value text. A second test parses configs directly to show which value switches the
 * analytics log on.
 */
package app.stability

import app.analytics.event.Event
import com.google.gson.GsonBuilder
import com.lorrafen.stability.config.StabilityConfigDeserializer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stabilityconfig.StabilityConfig
import testsupport.Singletons
import testsupport.startCoreModules
import testsupport.storeRemoteConfig
import testsupport.idleMainLooperUntil

/**
 * StabilityModule as AppInitializer starts it: it writes analytics events to the Crashlytics log
 * once the remote config allows analytics logs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class StabilityModuleTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Collects the messages logged under the Crashlytics tag. The assertion looks for a line that
     * starts with the event name and holds the parameter.
     */
    private fun crashlyticsLog(): List<String> = ShadowLog.getLogsForTag("Crashlytics").map { it.msg }

    /**
     * The order matters: the config is stored before the core modules start, and StabilityModule
     * is renewed last, so it is built against this config and application.
     */
    private fun start(configJson: String) {
        storeRemoteConfig(app, configJson)
        startCoreModules(app)
        Singletons.renew(StabilityModule, StabilityModule::class.java, app)
    }

    /**
     * Runs the main looper until the condition holds, within a limit of 5000.
     */
    private fun waitFor(condition: () -> Boolean) = idleMainLooperUntil(5_000, condition)

    @Test
    fun eventsGoToTheCrashlyticsLogWhenTheConfigAllows() {
        start("""{"stability":{"crashlytics":{"analytics_logs_enabled":1}}}""")

        Event("stability_probe").putString("cells", 7).build().send()

        assertTrue(waitFor {
            crashlyticsLog().any { it.startsWith("stability_probe: ") && "cells=7" in it }
        })
    }

    @Test
    fun onlyTheValueOneEnablesAnalyticsLogs() {
        val gson = GsonBuilder()
            .registerTypeAdapter(StabilityConfig::class.java, StabilityConfigDeserializer())
            .create()
        fun enabled(json: String) =
            gson.fromJson<StabilityConfig>(json, StabilityConfig::class.java).consent.isAnalyticsLogsEnabled

        assertTrue(enabled("""{"stability":{"crashlytics":{"analytics_logs_enabled":1}}}"""))
        assertFalse(enabled("""{"stability":{"crashlytics":{"analytics_logs_enabled":2}}}"""))
        // A missing key or a document of the wrong shape also leaves the logs off.
        assertFalse(enabled("""{"stability":{}}"""))
        assertFalse(enabled("""[]"""))
    }
}
