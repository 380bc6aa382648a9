package com.lorrafen.sudoku.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.consent7.ConsentSettingsImpl
import com.google.gson.Gson
import consent.region.Region2
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tracking.consent.ConsentStatus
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
        online(context)
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(context, info.name)
        return start(intent)
    }

    /** A validated network, which ConnectionManager asks for before each request; Robolectric's has none. */
    private fun online(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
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

    /** What a finished first launch leaves: terms accepted, the initial check passed, outside the EU. */
    fun consentGiven(context: Context) {
        val settings = ConsentSettingsImpl(context, Gson())
        settings.easyConsent.state.set(ConsentStatus.ACCEPTED)
        settings.applies.region.set(Region2.OTHER)
        settings.consent.initialCheckPassed.set(true)
    }
}
