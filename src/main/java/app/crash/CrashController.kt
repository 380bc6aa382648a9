/*
 * Collects ad and process state into the session store so that crashes and ANRs can be reported
 * with context. On construction it subscribes to ANR reports and reads the stored flag to decide
 * whether to send a crash event. It also mirrors every ad source's impression and load-state
 * streams into the store, and wraps the default uncaught exception handler so that memory and
 * thread data are saved. Uptime queries are answered from timestamps kept in the same store. All
 * work runs on the io scheduler except the handler install, which runs on the main thread.
 */
package app.crash

import ads.AdType
import app.adsource.AdSourceProvider
import app.ads.safety.toSafetyInfo
import app.anr.AnrWatchdog
import app.crash2.CrashMemoryData
import app.rx.Some
import app.stability.StabilityModule
import app.state.ForegroundSource
import calendar.Calendar2
import data.session.SessionStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

internal class CrashController(
    private val applicationTracker: ForegroundSource,
    private val adControllerInfoProviders: List<AdSourceProvider>,
    private val safetySettings: SessionStore,
    private val logger: CrashLogger,
    private val calendar: Calendar2,
    private val stability: StabilityModule
) : AppUptimeProvider {

    /**
     * Because subscribing happens in init, watching starts as soon as the controller is
     * constructed, and no separate start call exists.
     */
    init {
        subscribeAnrEvents()
        setupSubscriptions()
    }


    //region Subscriptions


    private fun observeBackgroundState() {
        // Each state is mapped to whether it equals 101, and only changes are stored, so repeated
        // equal states never rewrite the flag.
        applicationTracker.observeState(true)
            .observeOn(Schedulers.io())
            .map { state -> state == 101 }
            .distinctUntilChanged()
            .subscribe { updateSafetyFlag(it) }
    }

    private fun subscribeAnrEvents() {
        // On every ANR, the last provider with a non-null impressionHolder supplies the safety
        // info, or null if there is none. firstSeen is then stamped with the current time, which
        // getSecondsSinceLastLaunch later reads.
        Observable.create(AnrWatchdog())
            .subscribeOn(Schedulers.io())
            .subscribe { anrInfo ->
                val impressions = adControllerInfoProviders.mapNotNull { it.impressionHolder }
                val lastImpression = impressions.lastOrNull()
                val safetyInfo = lastImpression?.toSafetyInfo()

                logger.reportAnr(anrInfo, safetyInfo)

                safetySettings.firstSeen = calendar.now()
            }
    }

    private fun setupSubscriptions() {
        // The stored flag is read once, before observeBackgroundState starts overwriting it, and a
        // true value sends a crash event first. An empty Maybe also completes, so doOnComplete
        // starts background observation in both the true and the false case.
        Single.fromCallable { safetySettings.isSynced }
            .subscribeOn(Schedulers.io())
            .filter { interrupted -> interrupted }
            .doOnSuccess { reportEvent() }
            .ignoreElement()
            .doOnComplete { observeBackgroundState() }
            .subscribe()

        // Impressions from all sources are merged. A Some replaces the stored safety info and any
        // other value calls clear(), so whichever source emitted last decides the stored state.
        val bannerImpression = adControllerInfoProviders.map { provider ->
            provider.impressionStream
        }
        Observable
            .merge(bannerImpression)
            .observeOn(Schedulers.io())
            .subscribe { impOption ->
                if (impOption is Some) {
                    safetySettings.settings = impOption.value.toSafetyInfo()
                } else {
                    safetySettings.clear()
                }
            }

        val loadsStatesStreams =
            adControllerInfoProviders.map { it.loadStateStream }
        // Load states from all sources are merged and written to the store as they arrive on io.
        Observable.merge(loadsStatesStreams)
            .observeOn(Schedulers.io())
            .subscribe { loadState ->
                if (loadState.provider == null) {
                    // States without a provider go to setUserInfo instead of setLoadStateInfo.
                    safetySettings.setUserInfo(loadState.type)
                } else {
                    safetySettings.setLoadStateInfo(loadState)
                }
            }

        // Handler installation is scheduled on the main thread rather than run inline during
        // construction.
        Completable
            .fromAction {
                installCrashHandler()
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun installCrashHandler() {
        // The handler present before installation is captured so that crashes still reach it after
        // the state is saved.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Saves the crash state before passing the exception on to the previous handler
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            safetySettings.profile = CrashMemoryData(stability.stabilityStorage, stability.storageInfo)
            safetySettings.retryCount = stability.threadCount
            // With no earlier handler, the process exits with status 2 after saving. exitProcess
            // never returns, so the call below runs only with a non-null handler.
            if (defaultHandler == null) {
                exitProcess(2)
            }
            defaultHandler.uncaughtException(thread, e)
        }
    }
    //endregion

    //region Advanced safety
    override fun getSecondsSinceLastLaunch(): Long {
        val lastLaunch = safetySettings.firstSeen

        return secondsSince(lastLaunch)
    }

    override fun getSecondsSinceLastSession(): Long {
        val lastSession = safetySettings.lastSync

        return secondsSince(lastSession)
    }

    /**
     * Converts a millisecond timestamp into whole seconds before now, truncating: with now 10_500
     * and a timestamp of 4_000, the difference is 6_500 ms, which gives 6. A timestamp of zero or
     * less returns NO_VALUE (-1).
     */
    private fun secondsSince(timestamp: Long) = if (timestamp > 0) {
        val diff = calendar.now() - timestamp
        TimeUnit.MILLISECONDS.toSeconds(diff)
    } else {
        NO_VALUE
    }
    //endregion

    //region Event Report
    private fun reportEvent() {
        // Sends the crash event from what the store holds: the safety info, the memory profile,
        // the per-type load states and the thread count saved by the crash handler. lastSync is
        // then set to now for getSecondsSinceLastSession.
        logger.reportCrash(
            safetyInfo = safetySettings.settings,
            memoryData = safetySettings.profile,
            bannerLoadStateInfo = safetySettings.getResult(AdType.BANNER),
            interstitialLoadStateInfo = safetySettings.getResult(AdType.INTERSTITIAL),
            rewardedLoadStateInfo = safetySettings.getResult(AdType.REWARDED),
            threadCount = safetySettings.retryCount
        )
        safetySettings.lastSync = calendar.now()
    }

    private fun updateSafetyFlag(state: Boolean) {
        safetySettings.isSynced = state
    }
    //endregion

    companion object {
        private const val NO_VALUE = (-1).toLong()
    }

}
