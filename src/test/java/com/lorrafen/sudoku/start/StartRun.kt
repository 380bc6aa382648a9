package com.lorrafen.sudoku.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.consent7.ConsentSettingsImpl
import com.google.gson.Gson
import consent.region.Region2
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.goOnline
import testsupport.idleMainLooperUntil
import tracking.consent.ConsentStatus
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Starts the program as Android does in these tests: the Application comes from the manifest
 * (Robolectric creates it), then the launcher activity the manifest names is started.
 */
object StartRun {

    /** Rx timers (the 1 s easy splash) run on this clock instead of the wall clock. */
    val timers = TestScheduler()

    fun installTimers() {
        RxJavaPlugins.setComputationSchedulerHandler { timers }
    }

    fun launcher(context: Context): Activity {
        goOnline(context)
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(context, info.name)
        return start(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets the splash timers and the main looper run for [seconds]. */
    fun runFor(seconds: Long) {
        repeat(seconds.toInt() * 10) {
            timers.advanceTimeBy(100, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Lets the Rx clock and the main looper's clock (SystemClock) run, 10 s a step, until [condition]
     * holds or a minute of real time has passed. Returns whether it held.
     */
    fun runUntil(condition: () -> Boolean) = idleMainLooperUntil(60_000) {
        runFor(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        condition()
    }

    /** What a finished first launch leaves: terms accepted, the initial check passed, outside the EU. */
    fun consentGiven(context: Context) {
        val settings = ConsentSettingsImpl(context, Gson())
        settings.easyConsent.state.set(ConsentStatus.ACCEPTED)
        settings.applies.region.set(Region2.OTHER)
        settings.consent.initialCheckPassed.set(true)
    }
}
