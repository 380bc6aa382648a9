/*
 * Tests the battery consumption report. The remote config turns tracking on with an interval, and
 * sticky ACTION_BATTERY_CHANGED broadcasts set the level, temperature and health that are read. An
 * RxJava TestScheduler installed as the computation scheduler lets the test step time by hand. One
 * test takes a renewed BatteryManager through one foreground interval and reads its analytics
 * event. The other parses consumption configs with BatteryConfigDeserializer to pin down the
 * seconds-to-millis conversion, its fallback and the enabled flag.
 */
package com.lorrafen.battery

import analytics4.AnalyticsManager
import analytics4.EventConsumer
import android.app.Activity
import android.content.Intent
import android.os.BatteryManager.BATTERY_HEALTH_GOOD
import android.os.BatteryManager.EXTRA_HEALTH
import android.os.BatteryManager.EXTRA_LEVEL
import android.os.BatteryManager.EXTRA_TEMPERATURE
import android.os.Looper
import app.analytics.event.Event
import com.google.gson.GsonBuilder
import com.lorrafen.battery.config.BatteryConfigDeserializer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Singletons
import testsupport.startCoreModules
import testsupport.storeRemoteConfig

/**
 * BatteryManager as AppInitializer starts it: with consumption tracking enabled by the remote
 * config, each foreground interval is reported as one ad_battery_consumption event.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class BatteryManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Drops the computation scheduler handler so the TestScheduler does not carry over into later
     * tests.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Sticky, so a receiver registered later still gets the last values. Temperature is in tenths
     * of a degree, so 315 is reported as 31.5.
     */
    @Suppress("DEPRECATION")
    private fun battery(level: Int) = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(EXTRA_LEVEL, level)
            .putExtra(EXTRA_TEMPERATURE, 315)
            .putExtra(EXTRA_HEALTH, BATTERY_HEALTH_GOOD)
    )

    @Test
    fun foregroundIntervalIsReportedWithItsStartAndEndLevels() {
        val clock = TestScheduler()
        // From here every computation scheduler is clock, so interval timers fire only when the
        // test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        storeRemoteConfig(app, """{"battery":{"consumption":{"enabled":1,"interval":60}}}""")
        // The start level is broadcast before the modules start, so the first reading is 80.
        battery(80)
        startCoreModules(app)
        val events = CopyOnWriteArrayList<Event>()
        AnalyticsManager.subscribe(object : EventConsumer {
            override fun consume(event: Event) {
                events += event
            }
        })
        // Renewed only after the config is stored and the subscriber added; the report expected
        // below depends on both.
        Singletons.renew(BatteryManager, BatteryManager::class.java, app)

        // A resumed activity gives the app the foreground interval that gets reported.
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        battery(72)
        // Advances exactly the configured 60 s. The looper is then idled, and triggerActions runs
        // anything due at the new time.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        clock.triggerActions()

        val report = events.single { it.name == "ad_battery_consumption" }.data
        assertEquals(80, report.getInt("battery_level_start"))
        assertEquals(72, report.getInt("battery_level_end"))
        assertEquals(31.5f, report.getFloat("battery_temperature_end"))
        assertEquals("good", report.getString("battery_health"))
        // No EXTRA_PLUGGED was sent, so the charger field reads 0.
        assertEquals(0, report.getInt("charger"))
    }

    @Test
    fun consumptionIntervalIsGivenInSecondsAndFallsBackBelowThirtySeconds() {
        val gson = GsonBuilder()
            .registerTypeAdapter(battery.BatteryConfig::class.java, BatteryConfigDeserializer())
            .create()
        fun consumption(json: String) =
            gson.fromJson<battery.BatteryConfig>(json, battery.BatteryConfig::class.java).consumptionConfig

        val minute = consumption("""{"battery":{"consumption":{"enabled":1,"interval":60}}}""")
        assertEquals(true, minute.isEnabled)
        // The interval is read as seconds: 60 × 1000 = 60_000 ms.
        assertEquals(60_000L, minute.trackingIntervalMillis)
        // 10 s is under the 30 s floor, so the 5 minute default applies; 2 does not enable.
        val tooShort = consumption("""{"battery":{"consumption":{"enabled":2,"interval":10}}}""")
        assertEquals(false, tooShort.isEnabled)
        assertEquals(300_000L, tooShort.trackingIntervalMillis)
        // An empty object has no battery section and leaves tracking off.
        assertEquals(false, consumption("""{}""").isEnabled)
    }
}

