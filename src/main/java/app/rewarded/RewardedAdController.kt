/*
 * Runs rewarded-ad load cycles and decides which cached ad to show. A cycle queries the mediator
 * first, then runs a DalvaVel auction whose price floor is the mediator ad's revenue.
 * finishLoadCycle then reports the attempt and either resets the retry delay or schedules a retry.
 * The loading flag, ad, promoAd, dalvaVelAuction and disposables are shared by all of these steps.
 * Most mutations happen on the main thread, and isAvailable hops onto it when called from
 * elsewhere. New cycles are started by toggle changes, app state, network recovery, mediator
 * events, a showing ad's closing states, and the retry timer.
 */
package app.rewarded

import ad.mediation.MediationContext
import ads.AdActivities
import ads.AdProvider
import ads.AdType
import ads.tracking.isMainThread
import ads.tracking.timeoutIf
import app.ad.attempt.AttemptTracker
import app.ad.attempt.toScaledRevenue
import app.ads.mediation.AdControllerLoadStateInfo
import app.ads.mediation.AdControllerLoadStateInfoImpl
import app.auction.Auction
import app.auction.AuctionResult
import app.mediation2.AdResult
import app.rewarded3.RewardedLog
import app.rx.EmptyOptional
import app.rx.Optional
import app.rx.Some
import rewarded.RewardedConfig
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import impression.ImpressionData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import androidx.annotation.AnyThread
import androidx.annotation.MainThread

/**
 * Interacts with all mediated ad network providers.
 */
internal class RewardedAdController(
    di: MediationContext
) : RewardedAdSession {

    private val adsSettings = di.toggle
    private val sessionTracker = di.impressionIdHolder
    /**
     * Supplies retry delays: nextDelay grows the wait, reset restores it after a successful cycle,
     * and updateStrategy swaps its policy.
     */
    private val cacheDelay = di.retryTimeout
    private val mediator = di.mediatorManager
    private val dalvaVelProvider = di.dalvaVelManager
    private val lanviTec = di.lanviTecRewardedManager
    private val analytics = di.logger
    private val stateTracker = di.callback
    private val connectivity = di.connectionManager
    private val appState = di.applicationTracker
    private val activityTracker = di.activityTracker
    private val clock = di.calendar
    private val threadCounter = di.stability
    /**
     * Persists the number of state-3 events across sessions; it also seeds showCountSubject.
     */
    private val loadCounter = di.settings

    /**
     * Holds the subscription of whichever provider is currently loading. It is cleared by
     * finishMediator, finishDalvaVel and setLoading(false), so a late result from an abandoned
     * step is dropped.
     */
    private val disposables = CompositeDisposable()

    private val loadStateSubject = PublishSubject.create<AdControllerLoadStateInfo>()
    override val loadStateStream: Observable<AdControllerLoadStateInfo>
        get() = loadStateSubject

    private val impressionSubject = PublishSubject.create<Optional<ImpressionData>>()
    override val impressionStream: Observable<Optional<ImpressionData>>
        get() = impressionSubject

    var settings: RewardedConfig = di.initialConfig
        private set

    private val revenueSubject = PublishSubject.create<Double>()
    override val revenue2: Observable<Double>
        get() = revenueSubject

    private var cacheSchedule: Disposable? = null

    /**
     * ad comes from the mediator or DalvaVel and is preferred for showing; promoAd is a LanviTec
     * fallback that is only tried when ad fails to show.
     */
    private var ad: RewardedAdApi? = null
    private var promoAd: RewardedAdApi? = null
    /**
     * Non-null only while a DalvaVel auction is running, so interruptLoad can complete it early;
     * cleared in finishDalvaVel and interruptLoad.
     */
    private var dalvaVelAuction: Auction<RewardedAdApi>? = null

    /**
     * Collects one attempt per provider between beginImpression and takeAttempt; finishLoadCycle
     * hands the result to analytics.
     */
    private val reporter = AttemptTracker(
        AdType.REWARDED,
        clock,
        RewardedLog
    )

    /**
     * Volatile because loadAd, finishLoadCycle and isAvailable may read it off the main thread;
     * true from setLoading(true) in loadAd until finishLoadCycle.
     */
    @Volatile
    private var loading = false

    /**
     * Emits true whenever setAd stores a non-null ad and false when it clears one; it does not
     * follow the ad's showing state.
     */
    private val adShowingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Starts at the persisted count, so subscribers see the stored total before any new state-3
     * event.
     */
    private val showCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(loadCounter.getLoadCount())
    override fun observeShowCount(): Observable<Int> = showCountSubject
    override val stateObservable: Observable<Int>
        get() = stateTracker.stateObservable

    /**
     * Each subscription hops to the main thread before touching ad, promoAd or loading. The one
     * exception is the state-5 stream below.
     */
    init {
        adsSettings.stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { canLoad ->
                if (canLoad) {
                    loadAd()
                } else {
                    // Disabling first stops any running cycle, destroying an unadopted auction
                    // winner, then drops cached ads. Ads that are currently showing are kept so
                    // they are not destroyed mid-display.
                    interruptLoad(manualInterrupt = true)
                    ad?.takeIf { !it.isShowing }?.let { setAd(null) }
                    promoAd?.takeIf { !it.isShowing }?.let { setPromoAd(null) }
                }
            }

        appState.observeState(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    // 101 starts a load and 100 only cancels a pending retry; other states are
                    // ignored.
                    101 -> loadAd()
                    100 -> cancelCacheSchedule()
                }
            }

        // ignore the current value, react only when the network comes back
        connectivity.observeNetworkAvailable()
            .skip(1)
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadAd() }

        mediator.initEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadAd() }

        // A mediator ready event aborts any cycle in progress and cancels the retry timer, so the
        // next loadAd starts fresh instead of being refused as already loading.
        mediator.readyEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                RewardedLog.logFine("Mediator ad ready: restarting load cycle")
                interruptLoad(manualInterrupt = true)
                cancelCacheSchedule()
                loadAd()
            }

        // There is no observeOn, so EmptyOptional is emitted on whatever thread emits state 5.
        stateTracker.stateObservable
            .filter { it == 5 }
            .subscribe { impressionSubject.onNext(EmptyOptional) }
    }

    /**
     * Checks run in order and the first failure returns false. onNeeded is only reported once the
     * server, client and network checks have passed.
     */
    override fun isAvailable(placement: String): Boolean {
        RewardedLog.logInfo("Show attempt")

        if (!adsSettings.isServerEnabled) {
            RewardedLog.logInfo("Show attempt failed: disabled on server.")
            return false
        }

        if (!adsSettings.isClientEnabled) {
            RewardedLog.logInfo("Show attempt failed: disabled locally.")
            return false
        }

        // The network is only required when the config disallows showing offline.
        if (!settings.showWithoutConnection && !connectivity.isNetworkAvailable()) {
            RewardedLog.logInfo("Show attempt failed: network is not available")
            return false
        }

        analytics.onNeeded(placement)

        val activity = activityTracker.resumedActivity
        when {
            !settings.isPlacementAllowed(placement) -> {
                RewardedLog.logInfo("Show attempt failed: placement $placement disabled.")
                return false
            }
            activity == null -> {
                RewardedLog.logInfo("Show attempt failed: no resumed activity.")
                return false
            }
            promoAd?.isShowing == true -> {
                RewardedLog.logWarning("Show attempt failed: already showing promo.")
                return false
            }
            ad?.isShowing == true -> {
                RewardedLog.logWarning("Show attempt failed: already showing ad.")
                return false
            }
            // On the main thread the decision runs inline; on any other thread the same logic is
            // posted to the main thread below.
            isMainThread() -> {
                when {
                    // With shouldWaitDalvaVel set, a running cycle blocks showing, even if the
                    // mediator already cached an ad.
                    loading && settings.shouldWaitDalvaVel -> {
                        RewardedLog.logInfo("Show attempt failed: load in progress")
                        return false
                    }
                    else -> {
                        // Non-manual interrupt: if the auction has a winner or an ad is already
                        // cached, the auction is completed and its winner adopted, and the cycle
                        // is finished. Otherwise loading continues in the background.
                        interruptLoad(manualInterrupt = false)

                        ad?.let { adLocal ->
                            if (adLocal.show(placement, activity)) {
                                // After a successful show the session tracker is reset and the
                                // promo ad is destroyed, because it is no longer needed.
                                sessionTracker.reset()
                                setPromoAd(null)
                                impressionSubject.onNext(Some(adLocal.tracker))
                                return true
                            }
                        }

                        // Ensures a promo ad exists if LanviTec is ready, so a failed or missing
                        // main ad can still fall back to it in the same call.
                        loadLanviTec()
                        promoAd?.let { adLocal ->
                            if (adLocal.show(placement, activity)) {
                                impressionSubject.onNext(Some(adLocal.tracker))
                                return true
                            }
                        }

                        RewardedLog.logInfo("Show attempt failed: not cached.")
                        return false
                    }
                }
            }
            else -> {
                // The calling thread blocks until the main thread runs this callable. Any error is
                // turned into false rather than propagated.
                return Single.fromCallable {
                    when {
                        loading && settings.shouldWaitDalvaVel -> {
                            RewardedLog.logInfo("Show attempt failed: load in progress")
                            false
                        }
                        else -> {
                            interruptLoad(manualInterrupt = false)

                            ad?.let { adLocal ->
                                if (adLocal.show(placement, activity)) {
                                    sessionTracker.reset()
                                    setPromoAd(null)
                                    impressionSubject.onNext(Some(adLocal.tracker))
                                    return@fromCallable true
                                }
                            }

                            loadLanviTec()
                            promoAd?.let { adLocal ->
                                if (adLocal.show(placement, activity)) {
                                    impressionSubject.onNext(Some(adLocal.tracker))
                                    return@fromCallable true
                                }
                            }

                            RewardedLog.logInfo("Show attempt failed: not cached.")
                            return@fromCallable false
                        }
                    }
                }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(false)
                    .blockingGet()
            }
        }
    }

    /**
     * If both ads were showing, ad is listed first and wins.
     */
    override val impressionHolder: ImpressionData?
        get() = listOf(
            ad,
            promoAd,
        )
            .firstOrNull { it != null && it.isShowing }
            ?.tracker

    private fun cancelCacheSchedule() {
        cacheSchedule?.dispose()
        cacheSchedule = null
    }

    /**
     * Only creates a promo ad when none is held, so repeated calls do not replace a cached one.
     */
    private fun loadLanviTec() {
        if (promoAd == null && lanviTec.isReady(AdType.REWARDED)) {
            RewardedLog.logInfo("LanviTec rewarded created.")
            setPromoAd(lanviTec.requestImpression(sessionTracker.id))
        }
    }

    @AnyThread
    private fun finishLoadCycle() {
        // Idempotent: interruptLoad and finishDalvaVel can both reach this, and only the first one
        // reports.
        if (!loading) return

        RewardedLog.logInfo("Load cycle finished: ${sessionTracker.id}")
        // Emits the info without a provider to mark the end of the cycle; the provider-specific
        // emissions happen at the start of each step.
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(AdType.REWARDED, sessionTracker.id.id))

        reporter.takeAttempt()?.let(analytics::reportAttempt) ?: run {
            RewardedLog.logWarning("Can't log controller attempt: no data found")
        }

        // Also clears disposables, discarding any provider subscription still pending.
        setLoading(false)

        // A cycle that ends holding an ad resets the retry delay. One that ends empty reports a
        // failure and arms the retry timer.
        ad?.let {
            analytics.onCached(it.tracker)
            cacheDelay.reset()
        } ?: run {
            analytics.onFailed(sessionTracker.id)
            scheduleCache()
        }
    }

    private fun interruptLoad(manualInterrupt: Boolean) {
        if (!loading) return

        // A manual interrupt discards everything from the auction: a winning ad is destroyed
        // rather than adopted, and the cycle ends regardless of whether ad is set.
        if (manualInterrupt) {
            RewardedLog.logInfo("Load cycle interrupted: ${sessionTracker.id}")
            dalvaVelAuction?.complete().also {
                when (it) {
                    is AuctionResult.SuccessResult<RewardedAdApi> -> {
                        it.ad?.destroy()
                    }
                    else -> Unit
                }
            }
            dalvaVelAuction = null
            finishLoadCycle()
        } else {
            // Example: the mediator cached an ad and the auction is still running with no winner.
            // ad != null, so the auction is completed; a SuccessResult would replace ad via setAd,
            // otherwise the mediator ad stays and the cycle finishes.
            if (dalvaVelAuction?.hasWinner() == true || ad != null) {
                RewardedLog.logFine("DalvaVel auction interrupted")
                dalvaVelAuction?.complete().also {
                    when (it) {
                        is AuctionResult.SuccessResult<RewardedAdApi> -> {
                            setAd(it.ad)
                        }
                        else -> Unit
                    }
                }
                dalvaVelAuction = null
            }
            if (ad != null) {
                RewardedLog.logInfo("Load cycle interrupted: ${sessionTracker.id}")
                finishLoadCycle()
            }
        }
    }

    @MainThread
    private fun startMediatorLoad() {
        // Guards against the cycle having been stopped before this posted work ran.
        if (!loading) return
        RewardedLog.logFine("Load Mediator block")

        val startTime = clock.now()
        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(AdType.REWARDED, sessionTracker.id.id, AdProvider.MEDIATOR))

        when (mediator.isReady) {
            // Waits for the first activity that activitiesInState emits before asking the mediator
            // to show for this session id; the attempt is only started once that activity exists.
            true -> AdActivities.activitiesInState(activityTracker)
                .firstOrError()
                .flatMap {
                    reporter.startAttempt(AdProvider.MEDIATOR)
                    mediator.show(it, sessionTracker.id)
                }
                .timeoutIf(
                    mediator.config.timeoutEnabled,
                    mediator.config.timeoutMillis,
                    TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread()
                )
                .onErrorReturn { throwable ->
                    throwable
                        .takeIf { it is TimeoutException }
                        ?.let {
                            // Timeouts are recorded as the fixed issue "tmax"; other errors use
                            // their message, or an empty string when there is none.
                            AdResult.FailureResult("tmax")
                        }
                        ?: run {
                            RewardedLog.logSevereThrowable("Mediator finished with exception", throwable)
                            AdResult.FailureResult(throwable.message.orEmpty())
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    RewardedLog.logInfo("Mediator finished with $result")

                    result.waterfallInfo
                        ?.let(analytics::onWaterfallAttempt)

                    if (result is AdResult.SuccessResult) {
                        // setAd destroys any previously held ad before storing the mediator's.
                        setAd(result.rewarded)
                        finishMediator(
                            response = ad,
                            errorMessage = null,
                            loadStartTimeMillis = startTime,
                        )
                    } else if (result is AdResult.FailureResult) {
                        finishMediator(
                            response = null,
                            errorMessage = result.error,
                            loadStartTimeMillis = startTime,
                        )
                    }
                }.also {
                    disposables.add(it)
                }
            // A not-ready mediator still records an attempt, so the reporter has an entry for it,
            // then moves straight on to DalvaVel without a floor.
            false -> {
                reporter.startAttempt(AdProvider.MEDIATOR)
                RewardedLog.logInfo("Mediator disabled or not ready")
                finishMediator(
                    response = null,
                    errorMessage = "Mediator not initialized.",
                    loadStartTimeMillis = startTime,
                )
            }
        }
    }

    @MainThread
    private fun startDalvaVelLoad(priceFloor: Double?) {
        if (!loading) return
        RewardedLog.logFine("Load DalvaVel block with priceFloor: $priceFloor")


        loadStateSubject.onNext(AdControllerLoadStateInfoImpl(AdType.REWARDED, sessionTracker.id.id, AdProvider.DALVAVEL))

        // DalvaVel is always reached after the mediator step, with or without a mediator ad.
        when (dalvaVelProvider.isReady) {
            true -> {
                AdActivities.activitiesInState(activityTracker)
                    .firstOrError()
                    .flatMap {
                        reporter.startAttempt(AdProvider.DALVAVEL)
                        // The auction is stored before start() so a show attempt or a disable can
                        // complete it while it is still running.
                        dalvaVelProvider.createImpression(it, sessionTracker.id, priceFloor)
                            .apply { dalvaVelAuction = this }
                            .start()
                    }
                    .onErrorReturn { throwable ->
                        RewardedLog.logSevereThrowable("DalvaVel finished with exception", throwable)
                        // Errors become a failure result, so the cycle always reaches
                        // finishDalvaVel.
                        AuctionResult.FailureResult(throwable.message.orEmpty())
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
                        RewardedLog.logInfo("DalvaVel finished with $result")
                        if (result is AuctionResult.SuccessResult<RewardedAdApi>) {
                            setAd(result.ad)
                            finishDalvaVel(
                                response = ad,
                                errorMessage = null
                            )
                        } else if (result is AuctionResult.FailureResult) {
                            finishDalvaVel(
                                response = null,
                                errorMessage = result.error
                            )
                        }
                    }.also {
                        disposables.add(it)
                    }
            }
            false -> {
                reporter.startAttempt(AdProvider.DALVAVEL)
                RewardedLog.logInfo("DalvaVel disabled")
                // Skips the network request but still records the attempt and ends the cycle.
                finishDalvaVel(null, "Provider disabled.")
            }
        }
    }

    private fun finishMediator(
        response: RewardedAdApi?,
        errorMessage: String?,
        loadStartTimeMillis: Long,
    ) {
        // Disposes the finished mediator subscription so disposables only ever holds the DalvaVel
        // one next.
        disposables.clear()

        reporter.finishAttempt(
            AdProvider.MEDIATOR,
            adNetwork = response?.tracker?.network,
            cpm = response?.tracker?.toScaledRevenue(),
            issue = errorMessage
        )

        analytics.onMediatorFinished(AdType.REWARDED,
            loadStartTimeMillis, sessionTracker.id,
            response?.tracker, errorMessage, sessionTracker.count
        )

        // The mediator ad's revenue becomes the DalvaVel price floor. Example: a mediator ad
        // earning 0.5 gives startDalvaVelLoad(0.5); a mediator failure passes null, meaning no
        // floor.
        startDalvaVelLoad(response?.tracker?.revenue)
    }

    private fun finishDalvaVel(response: RewardedAdApi?, errorMessage: String?) {
        // Cleared first so interruptLoad can no longer complete an auction that has already
        // reported.
        dalvaVelAuction = null
        disposables.clear()

        reporter.finishAttempt(
            AdProvider.DALVAVEL,
            adNetwork = response?.tracker?.network,
            cpm = response?.tracker?.toScaledRevenue(),
            issue = errorMessage,
        )

        finishLoadCycle()
    }

    private fun scheduleCache() {
        // Each call advances the retry policy, so consecutive failed cycles may wait longer until
        // a successful cycle calls reset.
        val inMillis = cacheDelay.nextDelay()

        RewardedLog.logFine("Schedule cache in: $inMillis")

        // The delay is used as milliseconds (the config mapper converts the seconds). loadAd
        // runs on the main thread.
        cacheSchedule = Completable.timer(inMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                loadAd()
            }
    }

    private fun setPromoAd(value: RewardedAdApi?) {
        // The previous promo ad is destroyed before being replaced. Passing null therefore
        // releases it, and a showing promo is destroyed too, so callers check isShowing first.
        promoAd?.destroy()
        promoAd = value

        if (value == null) return
        value
            .stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    // States 1, 4 and 7 release the promo before forwarding the state. Unlike
                    // setAd, they do not start a new load.
                    1, 4, 7 -> {
                        setPromoAd(null)
                        stateTracker.setActivityState(it)
                    }
                    // State 8 is only forwarded once the promo has already been released;
                    // otherwise it is swallowed.
                    8 -> {
                        if (promoAd == null) stateTracker.setActivityState(it)
                    }
                    else -> stateTracker.setActivityState(it)
                }
            }

        analytics.onCachedLanviTec(value.tracker)
    }

    private fun setLoading(value: Boolean) {
        // Only clearing when loading stops ensures that turning loading on never cancels
        // subscriptions.
        if (!value) disposables.clear()
        loading = value
    }

    private fun setAd(value: RewardedAdApi?) {
        // The old ad is destroyed even when the same instance is passed back; callers only ever
        // pass new ads or null.
        ad?.destroy()
        ad = value

        adShowingSubject.onNext(value != null)

        if (value == null) return
        value
            .stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    // Releases the ad, forwards the state, then immediately tries to load a
                    // replacement. loadAd refuses if a cycle is already running.
                    1, 4, 7 -> {
                        setAd(null)
                        stateTracker.setAdState(it)
                        loadAd()
                    }
                    8 -> {
                        if (ad == null) stateTracker.setAdState(it)
                    }
                    3 -> {
                        // State 3 bumps the persisted count and publishes it. Example: stored 4
                        // becomes 5, and 5 goes to observers and to onMilestone, followed by the
                        // impression and its revenue.
                        loadCounter.setLoadCount(loadCounter.getLoadCount() + 1)
                        showCountSubject.onNext(loadCounter.getLoadCount())
                        analytics.onMilestone(loadCounter.getLoadCount())
                        analytics.onImpression(value.tracker)
                        revenueSubject.onNext(value.tracker.revenue)
                        stateTracker.setAdState(it)
                    }
                    else -> stateTracker.setAdState(it)
                }
            }
    }

    @AnyThread
    private fun loadAd() {
        RewardedLog.logFine("Load attempt")
        // Any pending retry is cancelled first; if this attempt is refused, only the thread-count
        // branch re-arms it.
        cancelCacheSchedule()

        // Conditions are tested in order and only the first match runs, so a refused attempt logs
        // exactly one reason.
        when {
            !adsSettings.isServerEnabled -> {
                RewardedLog.logInfo("Load attempt failed: disabled on server.")
            }
            !adsSettings.isClientEnabled -> {
                RewardedLog.logInfo("Load attempt failed: disabled locally.")
            }
            !appState.isForeground() -> {
                RewardedLog.logInfo("Load attempt failed: app in background.")
            }
            !mediator.isInitialized -> {
                RewardedLog.logInfo("Load attempt failed: mediator not initialized.")
            }
            !connectivity.isNetworkAvailable() -> {
                RewardedLog.logInfo("Load attempt failed: no connection.")
            }
            loading -> {
                RewardedLog.logInfo("Load attempt failed: already loading.")
            }
            ad != null -> {
                RewardedLog.logInfo("Load attempt failed: already loaded.")
            }
            // A null limit means there is no cap. Example: limit 40 with 45 threads schedules a
            // retry and takes this branch; 30 threads falls through to start the cycle.
            settings.threadCountLimit?.let { threadLimit ->
                val actual = threadCounter.threadCount
                if (actual >= threadLimit) {
                    RewardedLog.logInfo("Load attempt failed: limited by thread count [$actual]")
                    scheduleCache()
                    true
                } else {
                    false
                }
            } ?: false -> {
                // limited by thread count, a retry is already scheduled
            }
            else -> {
                // loading is set before any provider work, so later loadAd calls are refused as
                // already loading until finishLoadCycle.
                setLoading(true)
                RewardedLog.logInfo("Load cycle started: ${sessionTracker.id}")

                // The session id is advanced before it is passed to analytics, the reporter and
                // the providers, so every step of this cycle shares the new id.
                sessionTracker.increment()
                analytics.onRequest(sessionTracker.id)
                reporter.beginImpression(sessionTracker.id)

                if (isMainThread()) {
                    loadLanviTec()
                    startMediatorLoad()
                } else {
                    // startMediatorLoad must run on the main thread, so off-main callers post both
                    // steps there; the returned subscription is not kept.
                    Completable.fromAction {
                        loadLanviTec()
                        startMediatorLoad()
                    }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                }
            }
        }
    }

    override fun setListener(value: RewardedConfig) {
        // An equal config is ignored, so collaborators are only reconfigured on real changes.
        if (settings == value) return
        settings = value

        adsSettings.setServerEnabled(value.isEnabled)
        cacheDelay.updateStrategy(value.retryStrategy)
        mediator.config = value.mediatorConfig
        dalvaVelProvider.adInstance = value.dalvaVelConfig
    }

    override fun pause() {
        // Enables the client-side toggle; the toggle's stateObservable then drives loading in
        // init.
        adsSettings.setClientEnabled(true)
    }

    override fun reset() {
        // Disables the client-side toggle, which through init interrupts loading and drops
        // non-showing ads.
        adsSettings.setClientEnabled(false)
    }

    override fun canShow(placement: String): Boolean {
        // Only checks that an ad or promo is cached and the placement is allowed. Network, showing
        // and loading state are not consulted, unlike in isAvailable.
        return (ad != null || promoAd != null) && settings.isPlacementAllowed(placement)
    }
}
