/*
 * Provides an abstract application base whose subclasses supply the game provider and navigator,
 * and which keeps a static reference to the running instance. At base-context attach it plants a
 * logging tree and passes Level.OFF to the two module loggers. Its companion replaces the
 * thread-wide uncaught-exception handler when the class initializes. That handler relays each
 * crash to every registered listener and then to the handler that was installed before it. The
 * listener list is guarded by synchronizing on the list object itself.
 */
package com.lorrafen.sudoku

import app.abtest.AbTestManager
import app.abtest.DefaultAbTestManager
import ads.AdsManager
import app.ads.log.EasyAdsLogger
import app.analytics3.SudokuLogTree
import android.annotation.SuppressLint
import android.content.Context
import com.lorrafen.modules.MultiProcessApplication
import java.util.logging.Level
import app.analytics3.Logger2
import timber.log.Timber
import app.modules.ModuleList
import navigation3.CrashListener
import navigation3.Navigator
import app.sudoku.presenter.GameProvider
import promo.InternalPromoController

@SuppressLint("Registered")
abstract class LorrafenApplication : MultiProcessApplication() {

    abstract val gameFactory: GameProvider
    abstract val navigator: Navigator

    /**
     * Public and writable so that a subclass can push the latest completed-game count here.
     */
    var gamesWinCountBackingField: Int = 0

    val gamesWinCount: Int
        get() = gamesWinCountBackingField

    open val internalPromoController: InternalPromoController = InternalPromoController.get()
    val abHelper: AbTestManager = DefaultAbTestManager()

    fun initSdkClasses() {
        Logger2.info("Init SDK classes")
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        Timber.plant(SudokuLogTree())
        val logLevel = Level.OFF
        EasyAdsLogger.setLevel(logLevel)
        ModuleList.setLevel(logLevel)
    }

    override fun onCreate() {
        super.onCreate()
        // Set only once onCreate runs, so reading the lateinit instance earlier throws.
        instance = this
    }

    fun ebAdsInit() {
        AdsManager.instance(this)
    }

    class CrashHandler : Thread.UncaughtExceptionHandler {

        override fun uncaughtException(t: Thread, e: Throwable) {
            // Locks the same list object that add and remove lock, so listeners are never iterated
            // while another thread changes the list.
            synchronized(getCrashListeners()) {
                getCrashListeners().forEach { it.onAppCrashed(t, e) }
            }
            // Passing the crash on keeps the earlier handler's behavior; when there was none,
            // nothing further happens here.
            defaultHandler?.uncaughtException(t, e)
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: LorrafenApplication
        /**
         * Declared before the init block, so it captures the handler that existed before
         * CrashHandler replaced it.
         */
        private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
        private val crashListeners = mutableListOf<CrashListener>()

        init {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        }

        /**
         * A null listener is logged and ignored, and a duplicate is rejected, so each listener is
         * notified at most once per crash.
         */
        fun addCrashListener(listener: CrashListener?) {
            if (listener == null) {
                Logger2.debug("The listener is null.")
                return
            }
            synchronized(getCrashListeners()) {
                if (!getCrashListeners().contains(listener)) {
                    getCrashListeners().add(listener)
                } else {
                    Logger2.debug("Listener $listener is already registered.")
                }
            }
        }

        fun removeCrashListener(listener: CrashListener?) {
            if (listener == null) {
                Logger2.debug("The listener is null.")
                return
            }
            synchronized(getCrashListeners()) {
                if (getCrashListeners().contains(listener)) {
                    getCrashListeners().remove(listener)
                } else {
                    Logger2.debug("Listener $listener was not registered.")
                }
            }
        }

        fun getCrashListeners(): MutableList<CrashListener> {
            return crashListeners
        }
    }
}
