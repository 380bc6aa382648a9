/*
 * Shows a banner ad by alternating two ad cycles: one is loaded in the background while the other
 * is on screen, and a swap timer moves the display to the freshly loaded one. Show and hide
 * requests first pass gates (server and client toggles, banner height, placement, a matching
 * activity). They then run on the main thread, where the banner container is created, reused or
 * destroyed. Three atomic flags hold the shared state: showRequested for the caller's intent,
 * isShowing for view visibility, and isActive for whether timers and loads may run. Load callbacks
 * feed back into cycle swaps or delayed retries, while app and activity state codes pause, resume
 * or destroy the view.
 */
package app.banner2

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.Px
import ads.banner2.BannerHeightProvider
import ads.banner3.BannerManagerImpl
import ads.tracking.isMainThread
import activity.lifecycle.ActivityProvider
import app.ads.easybanner.EasyBannerModule
import app.ads.mediation.AdControllerLoadStateInfo
import app.banner.BannerContainer
import app.banner.BannerContainerSnapshot
import app.banner.BannerHost
import app.banner.BannerPosition
import app.banner.FrameBannerContainer
import banner.BannerConfig
import tracking.BannerTracker
import app.brirovik.BriroVikController
import calendar.Calendar2
import app.control.FeatureToggle
import app.control.RetryStrategy
import impression.ImpressionData
import app.network.ConnectionManager
import app.rx.EmptyOptional
import app.rx.Optional
import app.rx.Some
import session.SessionManager
import app.stability.StabilityInfoSource
import app.state.ForegroundSource
import app.timer.RepeatingTimer
import app.timer.Timer
import di.AdsContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Passes itself as listener to both ad cycles, so the callbacks below can arrive from either
 * cycle.
 */
internal class BannerController2(
    di: AdsContext
) : BannerHost, BannerListener {

    /**
     * Used only as predicates, by function reference, in the init filters.
     */
    private fun isTrue(value: Boolean) = value
    private fun isFalse(value: Boolean) = !value

    private fun onAppStateChanged(state: Int?) {
        // The banner runs only while the app is in state 101
        val isForeground = state == 101
        // Repeated emissions of the same state do nothing, because pauseBanner and resumeBanner
        // are guarded by isActive.
        if (isForeground) resumeBanner() else pauseBanner()
    }

    // Reacts to the lifecycle state codes of the activity that holds the banner
    private fun onActivityStateChanged(state: Int?) = when (state) {
        102 -> resumeBanner()
        200 -> pauseBanner()
        // Code 202 destroys the view, and startObserveLifecycle also stops listening once it sees
        // this code.
        202 -> destroyBannerView()
        else -> Unit
    }

    private val appState: ForegroundSource = di.applicationTracker
    private val activityProvider: ActivityProvider = di.activityTracker
    private val clock: SessionManager = di.sessionTracker
    private val networkMonitor: ConnectionManager = di.connectionManager
    private val adMediator: BannerManagerImpl = di.mediatorManager
    private val eventBus: BriroVikController = di.dalvaVelManager
    private val bannerTracker: BannerTracker = di.logger
    private val refreshPolicy: RetryStrategy = di.adRetryTimeout
    private val serverConfig: FeatureToggle = di.toggle
    private val bannerConfig: BannerConfig = di.initialConfig
    private val placementRules: Calendar2 = di.calendar
    /**
     * Supplies the thread count that startLoadCycle compares with currentConfig.threadCountLimit.
     */
    private val timeouts: StabilityInfoSource = di.stability
    private val cycleFactory: BannerSettings = di.settings
    private val bannerContainer: BannerHeightProvider = di.bannerHeightController

    /**
     * Starts as the injected config and changes only through setListener, which also pushes it
     * into every cycle.
     */
    var currentConfig: BannerConfig = bannerConfig
        private set
    /**
     * Set once a show request passes all gates and cleared by hideBanner, so duplicate shows and
     * hides are rejected.
     */
    private val showRequested = AtomicBoolean(false)
    /**
     * True while the container is visible; resumeBanner and startLoadCycle require it.
     */
    private val isShowing = AtomicBoolean(false)
    /**
     * True while timers run; flipped only by pauseBanner and resumeBanner.
     */
    private val isActive = AtomicBoolean(false)

    /**
     * Weak, so the controller does not hold the activity; hideBanner reads it to check
     * isFinishing, and destroyBannerView clears it.
     */
    private var activityRef = WeakReference<Activity?>(null)
    /**
     * Shared by both cycles as their revenueSubject and exposed read-only through price.
     */
    private val priceSubject =
        PublishSubject.create<Double>()
    private val priceStream: Observable<Double> =
        priceSubject

    /**
     * Built from the initial refresh strategy; setListener later replaces the strategies.
     */
    private val delayCalculator = RefreshRateController(bannerConfig.refreshStrategy, clock)

    /**
     * Exactly two cycles, keyed 1 and 2 with matching serial numbers, because onSwapRequest
     * alternates between those two keys.
     */
    private val adCycles: Map<Int, BannerController> = mapOf(
        1 to BannerController(
            initialConfig = currentConfig, clock = placementRules, serialNumber = 1,
            mediatorManager = adMediator, dalvaVelManager = eventBus, logger = bannerTracker,
            revenueSubject = priceSubject, listener = this,
            settings = cycleFactory, bannerHeightController = bannerContainer
        ),
        2 to BannerController(
            initialConfig = currentConfig, clock = placementRules, serialNumber = 2,
            mediatorManager = adMediator, dalvaVelManager = eventBus, logger = bannerTracker,
            revenueSubject = priceSubject, listener = this,
            settings = cycleFactory, bannerHeightController = bannerContainer
        )
    )

    /**
     * Merges each cycle's stateStream so loadStateStream reports both cycles on one stream.
     */
    private val adLoadEvents = Observable.merge(
        adCycles.values.map { it.stateStream }
    )
    /**
     * Receives Some after a swap shows an ad with impression data, and EmptyOptional when the view
     * is destroyed.
     */
    private val impressionSubject =
        PublishSubject.create<Optional<ImpressionData>>()
    override val impressionStream: Observable<Optional<ImpressionData>> =
        impressionSubject

    /**
     * Key of the cycle the next load fills; onLoaded moves it to the other cycle.
     */
    private var activeCycle = 1
    private var loadDisposable: Disposable? = null
    private var refreshTimer: Timer? = null
    /**
     * Key of the cycle on screen; null before the first swap and after destroy.
     */
    private var lastCycleSerial: Int? = null
    private var bannerView: BannerContainer? = null
    private val swapTimer = SwapTimer(this::onSwapRequest)
    /**
     * When it fires it calls startLoadCycle; while it runs, startLoadCycle refuses other loads.
     */
    private val preloadTimer = DelayedLoadTimer(appState, this::startLoadCycle)

    // Makes another ad cycle the active one
    private fun resetCycles() {
        // With keys 1 and 2 and activeCycle 1, the first key not equal to 1 is 2; a map with a
        // single key would give null and keep the current cycle.
        val nextCycle = adCycles.keys.firstOrNull { it != activeCycle }
        activeCycle = if (nextCycle == null) {
            EasyBannerModule.instance.logSevere("Can't swap active ad cycles, no new ad cycle")
            activeCycle
        } else {
            EasyBannerModule.instance.logInfo("Swap active ad cycle: $activeCycle->$nextCycle")
            nextCycle
        }
    }

    init {
        // skip(1) ignores the first emitted value, so only later true values start a load.
        networkMonitor.observeNetworkAvailable()
            .skip(1)
            .filter(::isTrue)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }

        // A later false toggle state hides the banner.
        serverConfig.stateObservable
            .skip(1)
            .filter(::isFalse)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { hideBanner() }

        adMediator.reloadObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startLoadCycle() }

        appState.observeState(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onAppStateChanged(it) }
    }

    override fun showBanner(placement: String, position: BannerPosition, updateEveryMillis: Int) {
        showBannerAd(placement, position, updateEveryMillis = updateEveryMillis)
    }

    override fun showBannerInto(
        placement: String,
        position: BannerPosition,
        layout: FrameLayout
    ) {
        showBannerAd(placement, position, layout)
    }

    override fun hideBanner() {
        val logger = EasyBannerModule.instance
        logger.logInfo("Hide attempt")

        // getAndSet clears the intent at once, even before the main-thread part runs, so a second
        // hide is rejected and a new show can be accepted.
        if (!(showRequested.getAndSet(false))) {
            logger.logConfig("Hide attempt failed: already hidden")
            return
        }

        val action = Action {
            val config = currentConfig
            val state = serverConfig
            val view = bannerView
            val currentActivity = activityRef.get()

            // Keeps the view only hidden for cheap reuse when config allows it, the banner is
            // enabled, the view exists and the activity is alive; otherwise it is destroyed.
            val canReuse = when {
                !config.isAutoReuse -> {
                    logger.logConfig("Reuse denied: disabled in config")
                    false
                }
                !state.isEnabled -> {
                    logger.logConfig("Reuse denied: banner disabled")
                    false
                }
                view == null -> {
                    logger.logConfig("Reuse denied: banner destroyed")
                    false
                }
                // A cleared reference also counts as finishing, because null?.isFinishing != false
                // is true.
                currentActivity?.isFinishing != false -> {
                    logger.logConfig("Reuse denied: activity is finishing")
                    false
                }
                else -> {
                    logger.logConfig("Reuse allowed: all conditions are met")
                    true
                }
            }

            if (canReuse) hideBannerView() else destroyBannerView()
        }

        // Runs inline on the main thread; otherwise it is scheduled there through a Completable.
        if (isMainThread()) action.run()
        else Completable.fromAction(action)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Defers the retry: the preload timer calls startLoadCycle after refreshPolicy.nextDelay(),
     * and until then other load attempts are rejected.
     */
    override fun onFailed() {
        val timeoutMillis = refreshPolicy.nextDelay()
        val logger = EasyBannerModule.instance
        logger.logInfo("Schedule cache in $timeoutMillis")
        preloadTimer.start(timeoutMillis)
    }

    /**
     * A successful load makes the other cycle the load target, so the next load never overwrites
     * the cycle that just loaded, and it resets the retry strategy.
     */
    override fun onLoaded() {
        resetCycles()
        refreshPolicy.reset()
    }

    override fun setListener(value: BannerConfig) {
        // An equal config is ignored; otherwise the new one is pushed into the toggle, retry and
        // refresh strategies, the mediator, eventBus and each cycle.
        if (currentConfig == value) return

        currentConfig = value
        serverConfig.setServerEnabled(value.isEnabled)
        refreshPolicy.updateStrategy(value.retryStrategy)
        delayCalculator.setStrategies(value.refreshStrategy)
        adMediator.updateConfig(value.mediatorConfig)
        eventBus.adInstance = value.dalvaVelConfig
        adCycles.values.forEach { it.config = value }
    }

    override val price: Observable<Double>
        get() = priceStream

    /**
     * Takes the first non-null adInfo in key order (1 before 2), since mapOf keeps insertion
     * order.
     */
    override val impressionHolder: ImpressionData?
        get() = adCycles.values
            .mapNotNull { it.adInfo }
            .firstOrNull()

    override val loadStateStream: Observable<AdControllerLoadStateInfo>
        get() = adLoadEvents

    @get:Px
    override val bannerHeight: Int
        get() {
            activityProvider.anyActivity?.let { activity ->
                bannerContainer.calculateAdaptiveHeight(activity)
            }
            return bannerContainer.getContainerHeight()
        }

    /**
     * Shows the loaded cycle now instead of waiting for the swap timer.
     */
    override fun onFinished() {
        swapTimer.runSwapNow()
    }

    override fun onAdSelected(data: ImpressionData) {
        delayCalculator.increaseBarrier()
    }

    /**
     * Only the client flag changes; both startLoadCycle and showBannerAd check it before doing
     * anything.
     */
    override fun reset2() {
        serverConfig.setClientEnabled(false)
    }

    override fun loadBanner() {
        serverConfig.setClientEnabled(true)
    }

    private fun startLoadCycle() {
        val logger = EasyBannerModule.instance
        logger.logInfo("Load attempt")

        // Checks run in order, and only the first failing one is logged; no load starts unless all
        // pass.
        when {
            !serverConfig.isServerEnabled ->
                logger.logInfo("Load attempt failed: disabled on server")

            !serverConfig.isClientEnabled ->
                logger.logInfo("Load attempt failed: disabled locally")

            !isShowing.get() ->
                logger.logInfo("Load attempt failed: not showing")

            !isActive.get() ->
                logger.logInfo("Load attempt failed: not active")

            !appState.isForeground() ->
                logger.logInfo("Load attempt failed: app in background")

            !adMediator.isInitialized ->
                logger.logInfo("Load attempt failed: mediator not initialized")

            !networkMonitor.isNetworkAvailable() ->
                logger.logInfo("Load attempt failed: no connection")

            // A pending delayed load already covers this attempt.
            preloadTimer.isRunning() ->
                logger.logInfo("Load attempt failed: delayed load in progress")

            else -> {
                // Reaching the limit defers the load through onFailed instead of dropping it.
                // For example, with a limit of 8 and 8 threads, the load is rescheduled after
                // refreshPolicy.nextDelay(). A null limit skips the check.
                currentConfig.threadCountLimit?.let { limit ->
                    val threads = timeouts.threadCount
                    if (threads >= limit) {
                        logger.logInfo("Load attempt failed: limited by thread count [$threads]")
                        onFailed()
                        return
                    }
                }

                // Loads always go into activeCycle, never into the cycle on screen.
                val cycle = adCycles[activeCycle] ?: run {
                    logger.logSevere("Load attempt failed: no ad cycle to load")
                    return
                }

                cycle.load()
            }
        }
    }

    /**
     * Picks the cycle to show: null goes to activeCycle, 1 goes to 2, and 2 or any other value
     * goes to 1. For example, after cycle 1 was shown, the next swap shows 2.
     */
    private fun onSwapRequest() {
        val action = Action {
            val logger = EasyBannerModule.instance
            val serial = lastCycleSerial
            val nextSerial = when (serial) {
                null -> activeCycle
                1 -> 2
                else -> {
                    if (serial != 2) logger.logSevere("Unknown ad cycle serial number: $serial")
                    1
                }
            }

            val adCycle = adCycles[nextSerial] ?: run {
                logger.logSevere("Swap failed: adCycle is null")
                return@Action
            }

            logger.logConfig("Swapping to show [$nextSerial] cycle")
            // If the cycle cannot show, lastCycleSerial and both timers stay as they were.
            if (!adCycle.show()) {
                logger.logConfig("Swap skipped")
                return@Action
            }

            logger.logInfo("Swap success")
            val impressionData = adCycle.banner?.impressionData
            if (impressionData != null) {
                impressionSubject.onNext(Some(impressionData))
            }
            lastCycleSerial = nextSerial

            // How long this ad stays on screen depends on the network of its impression data,
            // which may be null.
            val swapDelay = delayCalculator.getShowTimeMillis(impressionData?.network)
            swapTimer.start(swapDelay)

            // The other cycle is hidden only after the new one is shown.
            adCycles.forEach { (cycleSerial, cycle) ->
                if (cycleSerial != nextSerial) cycle.hide()
            }

            // Schedules loading of the now off-screen slot; activeCycle was already moved by
            // onLoaded.
            val preCacheDelay = delayCalculator.getPrecacheTimeoutMillis()
            EasyBannerModule.instance.logInfo("Schedule pre cache load in $preCacheDelay")
            preloadTimer.start(preCacheDelay)
        }

        if (isMainThread()) action.run()
        else Completable.fromAction(action)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    @MainThread
    private fun createBannerView(
        placement: String,
        parent: FrameLayout?,
        activity: Activity,
        updateEveryMillis: Int,
        bannerPosition: BannerPosition
    ) {
        // At most one container exists; a second call keeps the existing one.
        if (bannerView != null) return

        EasyBannerModule.instance
            .logInfo("Create banner view (adaptive=${bannerContainer.isAdaptive})")
        bannerTracker.onBannerCreated()

        // Without a given parent, the activity's content view is used and cast to FrameLayout.
        val container = parent ?: activity.findViewById<View>(android.R.id.content) as FrameLayout
        val bannerHeight = this.bannerHeight

        val banner = FrameBannerContainer(
            frameLayout = container,
            bannerHeight = bannerHeight,
            verticalOffsetPx = updateEveryMillis,
            bannerPosition = bannerPosition
        )
        bannerView = banner

        // Both registrations are undone by unregister in destroyBannerView.
        adMediator.attach(activity, banner)
        eventBus.bind(banner)

        showBannerView(placement)
    }

    @MainThread
    private fun showBannerView(placement: String) {
        // Returns if the view is already showing, so the timer and tags are set up once per show.
        if (isShowing.getAndSet(true)) return

        EasyBannerModule.instance.logInfo("Show banner view")

        // Tracks a show for this placement every 15000 ms, but only while started by resumeBanner.
        refreshTimer = RepeatingTimer("[BannerNeeded]", 15000L) {
            bannerTracker.trackShow(placement)
        }
        // Every cycle is tagged with the placement being shown.
        adCycles.values.forEach { it.tag = placement }
        bannerView?.show()

        resumeBanner()
    }

    @MainThread
    private fun hideBannerView() {
        // Only a visible view is hidden; the flag is cleared before pausing.
        if (isShowing.getAndSet(false).not()) return

        pauseBanner()
        EasyBannerModule.instance.logInfo("Hide banner view")

        // The timer was stopped by pauseBanner and is dropped; showBannerView creates a new one.
        refreshTimer = null
        bannerView?.hide()
    }

    @MainThread
    private fun destroyBannerView() {
        // Hiding first stops the timers before the container and cycles are torn down.
        if (bannerView == null) return

        hideBannerView()
        EasyBannerModule.instance.run {
            logInfo("Destroy banner view")
        }

        // Ends the activity lifecycle subscription made by startObserveLifecycle.
        loadDisposable?.dispose()
        loadDisposable = null
        activityRef.clear()
        bannerTracker.onBannerDestroyed()

        // Resetting this makes the next swap start from activeCycle.
        lastCycleSerial = null
        preloadTimer.stop()
        swapTimer.stop()

        // Each cycle stops any running load and is hidden.
        adCycles.forEach { (_, adCycle) ->
            adCycle.interruptLoad(true)
            adCycle.hide()
        }
        impressionSubject.onNext(EmptyOptional)

        adMediator.unregister()
        eventBus.unregister()

        bannerView?.destroy()
        bannerView = null
    }

    private fun pauseBanner() {
        // Returns unless currently active, so each pause matches one resume.
        if (isActive.getAndSet(false).not()) return

        EasyBannerModule.instance.logInfo("Pause banner")

        swapTimer.pause()
        refreshTimer?.stop()
    }

    private fun resumeBanner() {
        // Resume needs a visible view, and getAndSet stops a second resume from restarting timers
        // or loads.
        if (isShowing.get().not()) return
        if (isActive.getAndSet(true)) return

        EasyBannerModule.instance.logInfo("Resume banner")

        swapTimer.resume()
        refreshTimer?.start()
        // Every resume tries a load, subject to all of startLoadCycle's gates.
        startLoadCycle()
    }

    /**
     * Shared by both public show methods; parent is null and updateEveryMillis is 0 when not
     * given.
     */
    private fun showBannerAd(
        placement: String,
        bannerPosition: BannerPosition,
        parent: FrameLayout? = null,
        updateEveryMillis: Int = 0
    ) {
        val logger = EasyBannerModule.instance
        logger.logFine("Show attempt")

        val state = serverConfig

        when {
            !state.isServerEnabled ->
                logger.logInfo("Show attempt failed: disabled on server")

            !state.isClientEnabled ->
                logger.logInfo("Show attempt failed: disabled locally")

            bannerHeight <= 0 ->
                logger.logSevere("Show attempt failed: unsupported banner height")

            !currentConfig.isPlacementAllowed(placement) ->
                logger.logInfo("Show attempt failed: placement $placement disabled.")

            else -> {
                // Needs an activity in one of the given state codes; otherwise nothing is
                // recorded, so a later show can still succeed.
                val activity = activityProvider
                    .findActivity(100, 101, 102) ?: run {
                    logger.logWarning("Show attempt failed: no valid activity found")
                    return
                }

                // Marked only after all gates pass, so a rejected attempt leaves no state behind.
                if (showRequested.getAndSet(true)) {
                    logger.logInfo("Show attempt failed: show already requested")
                    return
                }

                val unit = Action {
                    activityRef = WeakReference(activity)

                    if (bannerView != null) {
                        val reuseAllowed = when {
                            !currentConfig.isAutoReuse -> {
                                logger.logConfig("Reuse denied: disabled in config")
                                false
                            }
                            // Builds a snapshot from the new show parameters and compares it with
                            // the current view's; any difference forces the view to be destroyed
                            // and recreated.
                            BannerContainerSnapshot.create(
                                activity = activity,
                                container = parent
                                    ?: activity.findViewById<View>(android.R.id.content) as FrameLayout,
                                bannerHeight = bannerHeight,
                                verticalOffsetPx = updateEveryMillis,
                                bannerPosition = bannerPosition
                            ) != bannerView?.getSnapshot() -> {
                                logger.logConfig("Reuse denied: show rules changed")
                                false
                            }
                            else -> {
                                logger.logConfig("Reuse allowed: all conditions are met")
                                true
                            }
                        }

                        if (reuseAllowed.not()) {
                            destroyBannerView()
                        }
                    }

                    // Checked again because destroyBannerView above may have cleared the view.
                    if (bannerView != null) {
                        showBannerView(placement)
                    } else {
                        createBannerView(placement, parent, activity, updateEveryMillis, bannerPosition)
                    }

                    // Subscribes to this activity's lifecycle after the view is in place.
                    activity.startObserveLifecycle()
                }

                if (isMainThread()) unit.run()
                else Completable.fromAction(unit)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            }
        }
    }

    /**
     * Replaces any earlier subscription and keeps only this activity's state changes. The doOnNext
     * handler runs before takeUntil, so code 202 is still handled before the stream completes.
     */
    private fun Activity.startObserveLifecycle() {
        loadDisposable?.dispose()
        loadDisposable = activityProvider
            .observeStateChanges()
            .filter { (_, changedActivity) -> changedActivity == this@startObserveLifecycle }
            .map { (state, _) -> state }
            .doOnNext { onActivityStateChanged(it) }
            .takeUntil { state -> state == 202 }
            .subscribe()
    }
}
