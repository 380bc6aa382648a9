/*
 * Brings up the app's singleton managers in a fixed order, once per process and only in the main
 * process. Logging is set up first. Remote config is then wired to the A/B test storage and its
 * change stream, and the remaining managers are created for their side effects. The whole run
 * holds the object's lock, and the initialized flag is set only after the last step, so a step
 * that throws leaves it false and a later call starts over.
 */
package app.startup

import abtest.AbTestManager
import analytics4.AnalyticsManager
import analytics4.AnalyticsManager2
import android.content.Context
import app.adid.AdIdProvider
import app.modules.ModuleList
import app.rate.RateManager
import app.services.AppServices
import app.stability.StabilityModule
import com.lorrafen.battery.BatteryManager
import com.lorrafen.modules.MultiProcessApplication
import app.consent.ConsentManager
import lanvitec.LanviTecManager
import app.analytics3.Logger2
import io.reactivex.plugins.RxJavaPlugins
import java.util.logging.Level
import logging.LoggerSetup
import push.TokenManager
import remote.config.RemoteConfigManager

/**
 * Initializes the app modules once, in the main process only
 */
object AppInitializer {

    /**
     * Volatile keeps the flag visible across threads; the synchronized initialize makes a second
     * caller wait and then return early.
     */
    @Volatile
    private var initialized = false

    @Synchronized
    fun initialize(context: Context) {
        if (initialized || !MultiProcessApplication.isMainProcess(context)) {
            return
        }

        // Don't override original error handler
        if (!RxJavaPlugins.isLockdown() && RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(::logInitError)
        }

        // Logger
        LoggerSetup.setup(context)

        // Overall AppServices
        AppServices.getInstance(context)

        // AdIdProvider
        val adIdProvider = AdIdProvider
        adIdProvider.getInstance(context)

        // Consent manager
        ConsentManager.getInstance(context)

        // ConfigManager
        val configManager = RemoteConfigManager.getInstance(context)

        // AbTestManager
        val abTestManager = AbTestManager.getInstance(context)
        configManager.setProvider(abTestManager.getStorage())
        configManager.bindAbApplyObservable(abTestManager.observeChanges())

        // PushTokenManager
        TokenManager.getInstance(context)

        // AnalyticsManager
        AnalyticsManager.getInstance()
                .subscribe(AnalyticsManager2.getInstance(context))

        // LanviTec
        LanviTecManager.getInstance(context)

        // BatteryManager
        BatteryManager.getInstance(context)

        // Stability Module
        StabilityModule.getInstance(context)

        // RateManager
        RateManager.getInstance(context)

        // Pass the firebase id on to the debug logger
        adIdProvider.getInstance()
                .firebaseIdSingle
                .subscribe(::applyRemoteConfig)

        Logger2.setLevel(Level.ALL)

        initialized = true
    }

    private fun logInitError(e: Throwable) {
        // A throwable with no message is logged with an empty string.
        ModuleList.logSevereThrowable(e.message ?: "", e)
    }

    private fun applyRemoteConfig(firebaseId: String) {
        // Only logs the id; nothing is applied to any config here.
        Logger2.log(firebaseId)
    }
}
