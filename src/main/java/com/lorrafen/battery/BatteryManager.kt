/*
 * Sets up battery consumption tracking. getInstance goes through SingletonHolder to the private
 * constructor. Its init block gathers remote config, the app cache, an identifier provider,
 * battery readings and an analytics-backed reporter, and passes them all to one
 * ConsumptionTracker.
 */
package com.lorrafen.battery

import android.content.Context
import androidx.annotation.Keep
import analytics4.AnalyticsManager
import app.battery.AndroidBatteryProvider
import app.analytics6.ConnectionIdTracker
import calendar.DefaultIdentifierProvider
import app.singleton.SingletonHolder
import app.network.ConnectionManager
import remote.config.RemoteConfigManager
import app.services.AppServices
import battery.consumption.ConsumptionReporter
import battery.consumption.ConsumptionTracker

internal class BatteryManager private constructor(context: Context) {

    companion object : SingletonHolder<BatteryManager, Context>(::BatteryManager) {
        override fun getInstance(arg: Context): BatteryManager = super.getInstance(arg)
    }

    @Keep
    private val tracker: ConsumptionTracker

    init {

        val identifierProvider = DefaultIdentifierProvider()
        val foregroundSource = AppServices.provideCache()
        val configProvider = RemoteConfigManager.getInstance()
        // This reporter becomes the tracker's logger. It takes its connection info from a
        // ConnectionIdTracker built over the context's ConnectionManager.
        val trackerReporter = ConsumptionReporter(
            analytics = AnalyticsManager.getInstance(),
            connectionInfoProvider = ConnectionIdTracker(
                connectionManager = ConnectionManager.getInstance(context)
            )
        )
        val batteryProvider = AndroidBatteryProvider(context)

        tracker = ConsumptionTracker(
            configApi = configProvider,
            applicationTracker = foregroundSource,
            calendarProvider = identifierProvider,
            batteryInfoProvider = batteryProvider,
            logger = trackerReporter,
        )
    }
}
