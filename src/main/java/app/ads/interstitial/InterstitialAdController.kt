/*
 * Runs the interstitial load cycle and the show path. A load starts in startLoad, runs the
 * mediator block, and passes the mediator ad's revenue as the price floor into the DalvaVel
 * auction. It then finishes the cycle by caching the ad, or by logging a failure and scheduling a
 * retry. startLoad is triggered by toggle changes, foreground status, the network coming back, the
 * mediator change signal, ad close, error or expiry, and the retry timer. The volatile loading
 * flag and currentAd stop overlapping cycles, and disposables holds the in-flight provider
 * subscription, which is cleared between steps. isLoaded checks toggles, delays and the
 * level-attempt rule, then shows the ad on the main thread and publishes impressions, progress and
 * show counts through subjects.
 */
package app.ads.interstitial

import android.app.Activity
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import app.ad.attempt.AttemptTracker
import app.ad.attempt.toScaledRevenue
import impression.ImpressionData
import app.ads.manager.AdLoadResult
import app.ads.mediation.AdControllerLoadStateInfo
import app.ads.mediation.AdControllerLoadStateInfoImpl
import app.auction.Auction
import app.auction.AuctionResult
import app.di.SdkComponents
import interstitial2.InterstitialAnalyticsModule
import app.rx.EmptyOptional
import app.rx.Optional
import app.rx.Some
import ads.AdProvider.MEDIATOR
import ads.AdProvider.DALVAVEL
import ads.AdType.INTERSTITIAL
import ads.AdActivities
import ads.tracking.isMainThread
import ads.tracking.timeoutIf
import interstitial.InterstitialConfig
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeoutException

/**
 * ad load/show cycle logic
 */
class InterstitialAdController(
        di: SdkComponents
) : ProgressAd {

    //services
    private val featureToggle = di.toggle
    private val impressionCounter = di.impressionIdHolder
    private val retryStrategy = di.retryTimeout
    private val mediator = di.mediatorManager
    private val adFactory = di.dalvaVelManager
    private val events = di.logger
    private val calendar = di.calendar
    /**
     * timestampSource supplies the last interstitial and rewarded show times that isLoaded
     * compares against config.delay and config.rewardedDelay.
     */
    private val timestampSource = di.adStats
    private val attemptTracker = di.callback
    private val connectionManager = di.connectionManager
    /**
     * foregroundSource gives the 101/100 status codes handled in onStatusChanged and the
     * isForeground check in startLoad.
     */
    private val foregroundSource = di.applicationTracker
    private val activityProvider = di.activityTracker
    private val sessionCounters = di.settings
    private val levelAttempts = di.gameDataController
    /**
     * threadCounter.threadCount is compared with config.threadCountLimit before a cycle starts.
     */
    private val threadCounter = di.stability

    //ad states
    private var currentAd: InterstitialAd2? = null
        set(value) {
            // Any assignment destroys the previously held ad first, whether the new value is null
            // or another ad; for this reason onEnabledChanged clears the ad only when it is not
            // showing.
            currentAd?.destroy()

            field = value

            if (value != null) {
                // This subscription is not added to disposables, so clearing disposables between
                // load steps does not stop an ad's state events; each event reaches
                // onAdStateChanged on the main thread together with the ad that produced it.
                value.stateObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { onAdStateChanged(value, it) }
            }
        }

    /**
     * Set only while a DalvaVel auction is running, so interruptLoad can force it to complete;
     * reportDalvaVelOutcome and interruptLoad reset it to null.
     */
    private var dalvaVelAuction: Auction<InterstitialAd2>? = null
    /**
     * True from setLoading(true) in startLoad until onLoadCycleFinished; it is volatile because
     * startLoad and onLoadCycleFinished may read it off the main thread.
     */
    @Volatile
    private var loading = false

    //disposables
    private var cacheTimer: Disposable? = null
    /**
     * Holds the current mediator or DalvaVel subscription; clear() disposes it, which cancels a
     * pending provider result.
     */
    private val disposables = CompositeDisposable()

    //publish subjects
    private val impressionSubject = PublishSubject.create<Optional<ImpressionData>>()
    /**
     * Emits Some with the ad's data when a show succeeds and EmptyOptional when the tracker
     * reaches state 5.
     */
    override val impressionStream = impressionSubject as Observable<Optional<ImpressionData>>

    private val progressSubject = PublishSubject.create<Double>()
    /**
     * Emits the revenue of each impression reported by an ad.
     */
    override val progress = progressSubject as Observable<Double>

    /**
     * Seeded with the stored impression count, so a new subscriber gets the current count at once.
     */
    private val showCountSubject = BehaviorSubject.createDefault(di.settings.interstitialImpressions)
    override fun observeShowCount(): Observable<Int> = showCountSubject

    private var adSettings = di.initialConfig

    val config get() = adSettings

    override val loadStateStream: Observable<AdControllerLoadStateInfo>
        get() = loadStateSubject

    /**
     * Emits a provider-tagged entry when each block starts and an entry with no provider when the
     * cycle ends.
     */
    private val loadStateSubject = PublishSubject.create<AdControllerLoadStateInfo>()

    /**
     * Per-cycle bookkeeping: beginImpression at cycle start, startAttempt and finishAttempt around
     * each provider, and takeAttempt when the cycle ends.
     */
    private val controllerAttemptTracker = AttemptTracker(INTERSTITIAL, calendar, InterstitialAnalyticsModule)

    @Volatile
    private var currentState = "idle"

    /**
     * None of these subscriptions is stored, so they stay active for the controller's whole
     * lifetime.
     */
    init {
        featureToggle
                .stateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onEnabledChanged(it) }

        foregroundSource
                .observeState(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onStatusChanged(it) }

        // skip(1) drops the first emitted value and filter keeps only true, so a load starts only
        // when the network later becomes available.
        connectionManager
                .observeNetworkAvailable()
                .skip(1)
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onEnabledRestartLoad(this, it) }

        mediator
                .changeSignal
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRetryRequested(this, it) }

        // This is not moved to the main thread. Only tracker state 5 pushes EmptyOptional to impression
        // listeners.
        attemptTracker.state
                .filter { it == 5 }
                .subscribe { onNoImpression(this, it) }
    }

    /**
     * When the feature is disabled, any running cycle is cancelled with cancel=true, which also
     * destroys an unclaimed DalvaVel winner.
     */
    private fun onEnabledChanged(enabled: Boolean) {
        if (enabled) {
            startLoad()
        } else {
            interruptLoad(true)

            // A showing ad is kept, because assigning null would destroy it through the setter.
            if (currentAd?.isShowing() != true) {
                currentAd = null
            }
        }
    }

    private fun onAdStateChanged(ad: InterstitialAd2, adState: Int) {
        when (adState) {
            AdState.IMPRESSION -> {
                // The stored counter is incremented first, and the new value is then published to
                // observers and passed to the milestone log.
                sessionCounters.interstitialImpressions++
                showCountSubject.onNext(sessionCounters.interstitialImpressions)
                events.onMilestone(sessionCounters.interstitialImpressions)

                events.onImpression(ad.impressionData)

                progressSubject.onNext(ad.impressionData.revenue)

                attemptTracker.handleEvent(adState)
            }
            AdState.CLICKED -> {
                sessionCounters.interstitialClicks++
                attemptTracker.handleEvent(adState)
            }
            // Each of these ends the ad's life. Clearing currentAd destroys it through the setter
            // and is needed before startLoad, which refuses to load while an ad is held.
            AdState.CLOSED, AdState.PLAYBACK_ERROR, AdState.EXPIRED -> {
                currentAd = null
                attemptTracker.handleEvent(adState)
                startLoad()
            }
            // DESTROYED is passed to the tracker only when no ad is held; if a new ad has replaced
            // the destroyed one, currentAd is non-null and the event is dropped.
            AdState.DESTROYED -> {
                if (currentAd == null) {
                    attemptTracker.handleEvent(adState)
                }
            }
            else -> attemptTracker.handleEvent(adState)
        }
    }

    // 101 starts a load, 100 cancels the scheduled retry
    private fun onStatusChanged(status: Int?) {
        if (status == 101) {
            startLoad()
        } else if (status == 100) {
            cancelCacheTimer()
        }
    }

    /**
     * The parameters are unused; owner is always this controller.
     */
    private fun onEnabledRestartLoad(owner: InterstitialAdController, it : Boolean) {
        owner.startLoad()
    }

    private fun onRetryRequested(owner: InterstitialAdController, it: Any?) {
        owner.startLoad()
    }

    private fun onNoImpression(owner: InterstitialAdController, it: Int?) {
        owner.impressionSubject.onNext(EmptyOptional)
    }


    /**
     * Runs only inside a cycle started by startLoad. Both the success and the failure path end in
     * reportMediatorOutcome, which starts the DalvaVel block.
     */
    @MainThread
    fun loadMediatorBlock() {
        fun createMediatorSingle(activity: Activity) : SingleSource<AdLoadResult> {
            return mediator.showAd(activity, impressionCounter.id)
        }

        // A timeout becomes the failure reason "tmax"; other errors are logged and use their
        // message, or an empty string when there is none.
        fun toAdLoadResult(it: Throwable): AdLoadResult {
            return if (it is TimeoutException) {
                AdLoadResult.Failure("tmax")
            } else {
                InterstitialAnalyticsModule.error(it, "Mediator finished with exception")
                AdLoadResult.Failure(it.message ?: "")
            }
        }

        // On success, assigning currentAd also subscribes to that ad's state events through the
        // setter.
        fun onMediatorResult(owner: InterstitialAdController, startTime: Long, it: AdLoadResult) {
            InterstitialAnalyticsModule.info("Mediator finished with $it")

            val waterfallInfo = it.waterfallInfo

            if (waterfallInfo != null) {
                owner.events.onWaterfallAttempt(waterfallInfo)
            }

            if (it is AdLoadResult.Success) {
                owner.currentAd = it.interstitial //also subscribe to state
                owner.reportMediatorOutcome(owner.currentAd, startTime = startTime)
            } else if (it is AdLoadResult.Failure) {
                owner.reportMediatorOutcome(errorMessage = it.error, startTime = startTime)
            }
        }

        // Returns without doing anything if the cycle ended before this ran, for example when the
        // call was posted to the main thread from another thread.
        if (!loading) {
            return
        }

        InterstitialAnalyticsModule.debug("Load Mediator block")

        // startTime is passed on to onMediatorFinished with the result.
        val startTime = calendar.now()
        currentState = "loading_mediator"
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(type = INTERSTITIAL, impressionId = impressionCounter.id.id, provider = MEDIATOR))

        if (mediator.isReady) {
            controllerAttemptTracker.startAttempt(MEDIATOR)
            // Only the first activity from the stream is used; if the timeout is disabled, the
            // result arrives only when this chain emits.
            val mediatorObservable = AdActivities.asActiveActivityObservable(activityProvider)
                    .firstElement()
                    .flatMapSingle { createMediatorSingle(it) }

            // timeoutIf adds a timeout only when the config enables it. Every error, including
            // TimeoutException, becomes a Failure, so the subscriber never receives onError.
            val mediatorResult = mediatorObservable
                    .timeoutIf(mediator.currentConfig.timeoutEnabled, mediator.currentConfig.timeoutMillis, MILLISECONDS, AndroidSchedulers.mainThread())
                    .onErrorReturn { toAdLoadResult(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { it -> onMediatorResult(this@InterstitialAdController, startTime, it) }

            // Stored so that a later clear in reportMediatorOutcome, reportDalvaVelOutcome or
            // setLoading(false) cancels this result.
            disposables.add(mediatorResult)
        } else {
            // The attempt is still started, so that finishAttempt in reportMediatorOutcome has a
            // matching entry.
            controllerAttemptTracker.startAttempt(MEDIATOR)
            InterstitialAnalyticsModule.info("Mediator disabled or not ready")
            reportMediatorOutcome(errorMessage = "Mediator disabled or not ready", startTime = startTime)
        }
    }

    @MainThread
    fun loadDalvaVelBlock(priceFloor: Double?) {
        // The attempt starts only once an activity has been obtained.
        fun startDalvaVel(activity: Activity) : SingleSource<AuctionResult<InterstitialAd2>> {
            controllerAttemptTracker.startAttempt(DALVAVEL)

            // Kept in the field so that interruptLoad can call complete() on this auction before
            // it finishes.
            dalvaVelAuction = adFactory.createAd(activity, impressionCounter.id, priceFloor)

            return dalvaVelAuction!!.start()
        }

        fun mapDalvaVelError(it: Throwable): AuctionResult<InterstitialAd2> {
            InterstitialAnalyticsModule.error(it, "DalvaVel finished with exception")

            return AuctionResult.FailureResult(it.message ?: "")
        }

        fun onDalvaVelResult(result: AuctionResult<InterstitialAd2>) {
            InterstitialAnalyticsModule.info("DalvaVel finished with: $result")

            if (result is AuctionResult.SuccessResult) {
                // If the mediator block already stored an ad, replacing it here destroys that ad
                // through the setter.
                currentAd = result.ad
                reportDalvaVelOutcome(currentAd)
            } else if (result is AuctionResult.FailureResult) {
                reportDalvaVelOutcome(errorMessage = result.error)
            }
        }


        // Same guard as in the mediator block: a cycle that has already ended is not resumed.
        if (!loading) {
            return
        }

        InterstitialAnalyticsModule.debug("Load DalvaVel block with priceFloor: $priceFloor")

        currentState = "loading_dalvavel"
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(type = INTERSTITIAL, impressionId = impressionCounter.id.id, provider = DALVAVEL))

        if (adFactory.isReady) {
            val dalvaVelResult = AdActivities.asActiveActivityObservable(activityProvider)
                    .firstElement()
                    .flatMapSingle { startDalvaVel(it) }
                    .onErrorReturn { mapDalvaVelError(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { it -> onDalvaVelResult(it) }
            disposables.add(dalvaVelResult)
        } else {
            InterstitialAnalyticsModule.info("DalvaVel disabled")
            // The attempt is started so that finishAttempt in reportDalvaVelOutcome has a matching
            // entry.
            controllerAttemptTracker.startAttempt(DALVAVEL)
            reportDalvaVelOutcome(errorMessage = "Provider disabled.")
        }
    }

    /**
     * Non-null only while the held ad reports that it is showing.
     */
    override val impressionHolder: ImpressionData?
        get() = currentAd?.takeIf { it.isShowing() }?.impressionData

    /**
     * Clears the mediator subscription, records the attempt, and starts DalvaVel with the mediator
     * revenue as the price floor; for example, a mediator ad with revenue 0.5 gives priceFloor
     * 0.5, and a failure gives null.
     */
    private fun reportMediatorOutcome(ad: InterstitialAd2? = null,
                                      errorMessage: String? = null,
                                      startTime: Long) {
        disposables.clear()

        controllerAttemptTracker.finishAttempt(MEDIATOR, ad?.impressionData?.network, ad?.impressionData?.toScaledRevenue(), errorMessage)
        events.onMediatorFinished(INTERSTITIAL, startTime, impressionCounter.id, ad?.impressionData, errorMessage, impressionCounter.count)
        loadDalvaVelBlock(priceFloor = ad?.impressionData?.revenue)
    }

    /**
     * An equal config is ignored; otherwise each sub-config is pushed to the toggle, retry
     * strategy, mediator and DalvaVel factory.
     */
    override fun setCallback(value: InterstitialConfig) {
        if (adSettings == value) {
            return
        }
        adSettings = value
        featureToggle.setServerEnabled(value.isEnabled)
        retryStrategy.updateStrategy(value.retryStrategy)
        mediator.updateConfig(value.mediatorConfig)
        adFactory.adInstance = value.dalvaVelConfig
    }

    /**
     * Ends the cycle's last step: it drops the auction, cancels its subscription, records the
     * attempt and then finishes the cycle.
     */
    private fun reportDalvaVelOutcome(ad: InterstitialAd2? = null, errorMessage: String? = null) {
        dalvaVelAuction = null
        disposables.clear()
        controllerAttemptTracker.finishAttempt(DALVAVEL, ad?.impressionData?.network, ad?.impressionData?.toScaledRevenue(), errorMessage)
        onLoadCycleFinished()
    }

    /**
     * On a failed cycle, or when the thread limit is hit, the next startLoad runs after
     * retryStrategy's delay; retryStrategy.reset() is called after a successful cycle.
     */
    private fun scheduleCache() {
        val delay = retryStrategy.nextDelay()
        InterstitialAnalyticsModule.debug("Schedule cache in: $delay")
        // The timer fires on the main thread, so it cannot race other startLoad calls.
        cacheTimer = Completable.timer(delay, MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { startLoad() }
    }

    /**
     * Called at the start of every startLoad, so a pending retry cannot trigger a second attempt.
     */
    private fun cancelCacheTimer() {
        cacheTimer?.dispose()
        cacheTimer = null
    }

    /**
     * Setting false also clears disposables, which cancels any provider result still pending.
     */
    private fun setLoading(value: Boolean) {
        if (!value) {
            disposables.clear()
        }
        loading = value
    }

    /**
     * Turns the client flag off; while it is off, startLoad and isLoaded both refuse.
     */
    override fun load() {
        featureToggle.setClientEnabled(false)
    }

    override fun subscribeCallback() {
        featureToggle.setClientEnabled(true)
    }

    /**
     * The loading guard makes a second call a no-op. The cycle emits its final load state, reports
     * the collected attempt, and clears loading. If an ad is held, it is logged as cached and the
     * retry delay is reset; otherwise a failure is logged and a retry is scheduled.
     */
    @AnyThread
    private fun onLoadCycleFinished() {
        if (!loading) {
            return
        }

        InterstitialAnalyticsModule.info("Load cycle finished: ${impressionCounter.id}")
        currentState = "idle"
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(type = INTERSTITIAL, impressionId = impressionCounter.id.id))
        val attempt = controllerAttemptTracker.takeAttempt()
        if (attempt == null) {
            InterstitialAnalyticsModule.warning("Can't log controller attempt: no data found")
        } else {
            events.reportAttempt(attempt)
        }
        setLoading(false)

        currentAd?.let {
            events.onCached(it.impressionData)
            retryStrategy.reset()
        } ?: run {
            events.onFailed(impressionCounter.id)
            scheduleCache()
        }
    }

    /**
     * With cancel=true, the cycle always ends: any DalvaVel winner is completed and destroyed, and
     * a mediator ad already in currentAd is kept. With cancel=false (from the show path), a
     * DalvaVel winner is adopted when there is one, and the cycle ends only if an ad is then held,
     * so a cycle with nothing loaded keeps running.
     */
    fun interruptLoad(cancel: Boolean) {
        if (!loading) {
            return
        }

        if (cancel) {
            InterstitialAnalyticsModule.info("Load cycle interrupted: ${impressionCounter.id}")

            (dalvaVelAuction?.complete() as? AuctionResult.SuccessResult<InterstitialAd2>)?.ad?.destroy()

            dalvaVelAuction = null

            onLoadCycleFinished()
        } else {
            // hasWinner means the auction already has a winning bid; a non-null currentAd means
            // the mediator block has already stored an ad.
            val dalvaVelAuctionOnProgress = dalvaVelAuction?.hasWinner() == true
            val dalvaVelAuctionOnFinish = currentAd != null
            if (dalvaVelAuctionOnProgress || dalvaVelAuctionOnFinish) {
                InterstitialAnalyticsModule.debug("DalvaVel auction interrupted")

                (dalvaVelAuction?.complete() as? AuctionResult.SuccessResult<InterstitialAd2>)?.let {
                    currentAd = it.ad
                }
                dalvaVelAuction = null
            }

            if (currentAd != null) {
                InterstitialAnalyticsModule.info("Load cycle interrupted: ${impressionCounter.id}")

                onLoadCycleFinished()
            }
        }
    }

    /**
     * Returns true to block a show. Example with config levelAttempt 3: client 2 is blocked;
     * client 3 with no firstPlacements is blocked; client 3 with the placement listed is allowed;
     * client 3 with another placement is blocked; client 4 is allowed. A config value of 0, or a
     * first show already done, never blocks.
     */
    fun isBlockedByLevelAttempt(placement: String): Boolean {
        if (config.gameDataConfig.levelAttempt == 0) {
            return false
        }
        if (sessionCounters.wasInterstitialShown.get()) {
            return false
        }

        val clientLevelAttempt = levelAttempts.levelAttempt
        val configLevelAttempt = config.gameDataConfig.levelAttempt
        val firstPlacements = config.gameDataConfig.firstPlacements

        when {
            clientLevelAttempt < configLevelAttempt -> {
                InterstitialAnalyticsModule.debug("Show attempt failed: first show not passed, limit not reached, clientLevelAttempt=$clientLevelAttempt, configLevelAttempt=$configLevelAttempt")
            }
            clientLevelAttempt == configLevelAttempt && firstPlacements.isEmpty() -> {
                InterstitialAnalyticsModule.debug("Show attempt failed: first show not passed, limit reached, but firstPlacements is empty, placement=$placement")
            }
            // Reached only when clientLevelAttempt is at least configLevelAttempt, so != here
            // means the client is above the limit.
            clientLevelAttempt != configLevelAttempt || placement in firstPlacements -> {
                return false
            }
            else -> {
                InterstitialAnalyticsModule.debug("Show attempt failed: first show not passed, limit reached, but placement is not first, placement=$placement, firstPlacements=$firstPlacements")
            }
        }
        return true
    }

    /**
     * The checks run in order and the first failing one only logs, setting currentState for some
     * reasons; a load or a retry follows only after every check passes.
     */
    @AnyThread
    fun startLoad() {
        fun loadStateStreamRun(owner: InterstitialAdController) {
            owner.loadMediatorBlock()
        }

        InterstitialAnalyticsModule.debug("Load attempt")

        cancelCacheTimer()

        when {
            !featureToggle.isServerEnabled -> {
                InterstitialAnalyticsModule.info("Load attempt failed: disabled on server.")
            }
            !featureToggle.isClientEnabled -> {
                InterstitialAnalyticsModule.info("Load attempt failed: disabled locally.")
            }
            !foregroundSource.isForeground() -> {
                InterstitialAnalyticsModule.info("Load attempt failed: app in background.")
                currentState = "background"
            }
            !mediator.isInitialized -> {
                InterstitialAnalyticsModule.info("Load attempt failed: mediator not initialized.")
                currentState = "mediator_not_initialized"
            }
            !connectionManager.isNetworkAvailable() -> {
                InterstitialAnalyticsModule.info("Load attempt failed: no connection.")
                currentState = "no_connection"
            }
            loading -> {
                InterstitialAnalyticsModule.info("Load attempt failed: already loading.")
            }
            currentAd != null -> {
                InterstitialAnalyticsModule.info("Load attempt failed: already loaded.")
            }
            else -> {
                // A null limit means no thread check; at or above the limit, a retry is scheduled
                // instead of a load.
                val threadLimit = config.threadCountLimit

                if (threadLimit != null) {
                    val currentThreadCount = threadCounter.threadCount

                    if (currentThreadCount >= threadLimit) {
                        InterstitialAnalyticsModule.info("Load attempt failed: limited by thread count [$currentThreadCount]")

                        scheduleCache()
                    } else {
                        // loading is set before the mediator block is posted, so concurrent
                        // callers see a cycle in progress; the impression id is incremented before
                        // it is logged and tracked.
                        setLoading(true)
                        InterstitialAnalyticsModule.info("Load cycle started: ${impressionCounter.id}")

                        impressionCounter.increment()

                        events.onRequested(impressionCounter.id)
                        controllerAttemptTracker.beginImpression(impressionCounter.id)

                        // Off the main thread, the mediator block is posted to the main thread;
                        // its own loading guard stops it if the cycle ends first.
                        if (isMainThread()) {
                            loadStateStreamRun(this)
                        } else {
                            Completable.fromAction { loadStateStreamRun(this) }
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe()
                        }
                    }
                } else {
                    setLoading(true)
                    InterstitialAnalyticsModule.info("Load cycle started: ${impressionCounter.id}")

                    impressionCounter.increment()

                    events.onRequested(impressionCounter.id)
                    controllerAttemptTracker.beginImpression(impressionCounter.id)

                    if (isMainThread()) {
                        loadStateStreamRun(this)
                    } else {
                        Completable.fromAction { loadStateStreamRun(this) }
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe()
                    }
                }
            }
        }
    }

    /**
     * Shows the ad as well as checking for it: it returns true only when a show succeeded, and it
     * logs every other result as a failure reason.
     */
    override fun isLoaded(placement: String): Boolean {
        // must run on the main thread
        fun showCachedAd(activity: Activity): String {
            // While waiting for the load, "wait_dalvavel" means a mediator ad is already held and
            // post-bid is still running.
            return if (loading && config.shouldWaitDalvaVel) {
                InterstitialAnalyticsModule.info("Show attempt failed: load in progress")
                if (currentAd != null) "wait_dalvavel" else currentState
            } else {
                // Adopts a pending DalvaVel winner and ends the cycle when an ad is available, so
                // the show below can use it.
                interruptLoad(false)
                val ad = currentAd
                // A successful show sets the shown flag, which turns off the level-attempt rule,
                // resets the impression counter and emits the shown ad's data.
                if (ad != null && ad.show(placement, activity)) {
                    sessionCounters.wasInterstitialShown.set(true)
                    impressionCounter.reset()
                    impressionSubject.onNext(Some(ad.impressionData))
                    "success"
                } else {
                    InterstitialAnalyticsModule.info("Show attempt failed: not cached.")
                    // Reports why nothing is cached: the last load state, or "no_fill" when the
                    // controller was idle.
                    if (currentState != "idle") currentState else "no_fill"
                }
            }
        }

        InterstitialAnalyticsModule.info("Show attempt")

        val canShow = featureToggle.isServerEnabled
        when {
            !canShow -> {
                InterstitialAnalyticsModule.info("Show attempt failed: disabled on server.")
                return false
            }
            !featureToggle.isClientEnabled -> {
                InterstitialAnalyticsModule.info("Show attempt failed: disabled locally.")
                return false
            }
            !config.showWithoutConnection && !connectionManager.isNetworkAvailable() -> {
                InterstitialAnalyticsModule.info("Show attempt failed: network is not available")
                return false
            }
            // Both times are in calendar.now() units; for example, now 10000, last interstitial
            // 8000 and delay 3000 give 2000 < 3000, so the show is limited.
            calendar.now() - timestampSource.interstitialTime < config.delay -> {
                InterstitialAnalyticsModule.info("Show attempt failed: limited by interstitial.")
                events.onLimited(placement, "inter_time", config.delay)
                return false
            }
            calendar.now() - timestampSource.rewardedTime < config.rewardedDelay -> {
                InterstitialAnalyticsModule.info("Show attempt failed: limited by rewarded.")
                events.onLimited(placement, "rewarded_time", config.rewardedDelay)
                return false
            }
        }

        // onNeeded is logged only after the toggle, network and delay checks have passed.
        events.onNeeded(placement)
        val activity = activityProvider.resumedActivity
        // The first matching case supplies the result string; only "success" leads to a true
        // return.
        val result: String = when {
            isBlockedByLevelAttempt(placement) -> {
                InterstitialAnalyticsModule.info("Show attempt failed: blocked by level attempt")
                "level_attempt"
            }
            !config.isPlacementAllowed(placement) -> {
                InterstitialAnalyticsModule.info("Show attempt failed: placement $placement disabled.")
                "placement_disabled"
            }
            activity == null -> {
                InterstitialAnalyticsModule.info("Show attempt failed: no resumed activity.")
                "background"
            }
            currentAd?.isShowing() == true -> {
                InterstitialAnalyticsModule.warning("Show attempt failed: already showing.")
                "showing"
            }
            // Off the main thread, blockingGet blocks the caller until the main thread has run
            // showCachedAd, and any error becomes "no_fill".
            isMainThread() -> showCachedAd(activity)
            else -> Single.fromCallable { showCachedAd(activity) }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem("no_fill")
                    .blockingGet()
        }

        if (result == "success") {
            return true
        }
        events.onNeededFailed(placement, result)
        return false
    }

    override fun canShow2(placement: String): Boolean {
        // This ignores toggles, show delays, network and the level-attempt rule, which isLoaded()
        // still checks.
        return currentAd != null && config.isPlacementAllowed(placement)
    }

    /**
     * Exposes the tracker's state stream as it is, without switching it to the main thread.
     */
    override fun enable(): Observable<Int> = attemptTracker.state
}
