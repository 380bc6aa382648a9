package app.banner2

import androidx.annotation.UiThread
import app.ad.attempt.AttemptTracker
import app.ad.attempt.toScaledRevenue
import app.ads.mediation.AdControllerLoadStateInfo
import app.ads.mediation.AdControllerLoadStateInfoImpl
import app.auction.Auction
import app.auction.AuctionResult
import app.banner.BannerPresenter
import banner.BannerConfig
import tracking.BannerTracker
import app.brirovik.BriroVikController
import app.ads.easybanner.EasyBannerModule
import calendar.Calendar2
import ads.AdProvider
import ads.AdType
import ads.banner2.BannerHeightProvider
import ads.banner3.BannerLoadParams
import ads.banner3.BannerManagerImpl
import ads.banner3.BannerResult
import impression.ImpressionData
import ads.tracking.timeoutIf
import impression.ImpressionCounter
import impression.ImpressionState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Loads and displays a single banner and tracks the associated events.
 *
 * Load cycle has 2 blocks: Mediator and DalvaVel
 *
 * 1. Mediator request, limited by the timeout from the mediator config
 * 2. The mediator winner is set as the current banner
 * 3. DalvaVel auction with the mediator revenue as price floor
 * 4. The DalvaVel winner replaces the current banner unless it is already showing
 */
@Suppress("LongParameterList")
internal class BannerController(
    initialConfig: BannerConfig,
    private val clock: Calendar2,
    internal val serialNumber: Int,
    private val mediatorManager: BannerManagerImpl,
    private val dalvaVelManager: BriroVikController,
    private val logger: BannerTracker,
    private val revenueSubject: Subject<Double>,
    private val listener: BannerListener,
    private val impressionIdHolder: ImpressionCounter = ImpressionState(EasyBannerModule),
    private val settings: BannerSettings,
    private val bannerHeightController: BannerHeightProvider
) {

    /**
     * Holds the active block's subscriptions. It is cleared whenever loading turns false and when
     * each block's result is handled.
     */
    private val disposables = CompositeDisposable()

    private var currentBanner: BannerPresenter? = null
    private var dalvaVelAuction: Auction<BannerPresenter>? = null

    private val stateSubject = PublishSubject.create<AdControllerLoadStateInfo>()
    val stateStream: Observable<AdControllerLoadStateInfo> = stateSubject

    private val statsTracker: AttemptTracker =
        AttemptTracker(AdType.BANNER, clock, EasyBannerModule)

    private val logPrefix: String
        get() = "[$serialNumber][${impressionIdHolder.id.id}]"

    /**
     * flag of active load sequence
     */
    @Volatile
    private var loading: Boolean = false
        set(value) {
            field = value
            // Ending a load cycle disposes pending mediator and DalvaVel subscriptions, so their
            // results no longer arrive.
            if (!value) {
                disposables.clear()
            }
        }

    /**
     * show requested
     */
    private var showRequested: Boolean = false

    /**
     * Passed to both the mediator and DalvaVel requests.
     */
    var tag: String = ""

    var config: BannerConfig = initialConfig
        set(value) {
            field = value
        }

    val banner: BannerPresenter?
        get() = currentBanner

    /**
     * Null unless the current banner is actually displayed. A loaded but hidden banner gives no
     * data.
     */
    val adInfo: ImpressionData?
        get() = currentBanner?.takeIf { it.isShowing() }?.impressionData

    @UiThread
    fun show(): Boolean {

        if (!canShow()) {
            EasyBannerModule.logFine("$logPrefix Show skipped: either loading or already showing")
            return false
        }

        EasyBannerModule.logInfo("$logPrefix Show")

        // Non-forced: a DalvaVel winner, if any, is adopted first, and the cycle ends before show
        // is called.
        interruptLoad(force = false)
        // Makes the next load() restart the impression counter.
        showRequested = true
        return currentBanner?.show() == true
    }

    @UiThread
    fun load() {

        // loading is triggered - configs are checked by mediator/dalvavel

        if (loading) {
            EasyBannerModule.logInfo("$logPrefix Load attempt failed: already loading.")
            return
        }

        // load() only proceeds with no current banner. A loaded banner must be hidden first.
        if (currentBanner?.isShowing() == true) {
            EasyBannerModule.logInfo("$logPrefix Load attempt failed: already showing")
            return
        }

        if (currentBanner != null) {
            EasyBannerModule.logInfo("$logPrefix Load attempt failed: already loaded")
            return
        }

        // Set before any block starts so re-entrant load() calls are rejected.
        loading = true

        // start loading cycle and block
        if (showRequested) {
            showRequested = false
            impressionIdHolder.reset()
        }

        // Incremented every cycle, so the mediator, DalvaVel and tracking all use the new id.
        impressionIdHolder.increment()

        EasyBannerModule.logInfo("$logPrefix Load cycle started ${impressionIdHolder.id}")
        logger.trackLoadCycleStart(impressionIdHolder.id)

        statsTracker.beginImpression(impressionIdHolder.id)

        loadMediatorBlock()
    }

    @UiThread
    private fun finishLoadCycle() {

        // Guards against a double finish, since both interruptLoad and handleDalvaVelResult reach
        // here.
        if (!loading) {
            return
        }

        EasyBannerModule.logInfo("$logPrefix Load cycle finished ${impressionIdHolder.id}")

        stateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.BANNER,
                impressionId = impressionIdHolder.id.id
            )
        )

        statsTracker.takeAttempt()?.let {
            logger.trackControllerAttempt(it)
        } ?: EasyBannerModule.logWarning("Can't log controller attempt: no data found")

        // Cleared before the listener calls so load() from onFailed can start a fresh cycle.
        loading = false

        when (val banner = currentBanner) {
            null -> {
                logger.trackLoadFailure(impressionIdHolder.id)
                listener.onFailed()
            }
            else -> {
                logger.trackLoadSuccess(banner.impressionData)
                listener.onFinished()
                listener.onLoaded()
            }
        }
    }

    @UiThread
    fun hide() {
        when {
            currentBanner != null -> {
                EasyBannerModule.logInfo("$logPrefix Hide")
                // setBanner(null) destroys the current banner even if it is showing.
                setBanner(null)
            }
            else -> {
                EasyBannerModule.logFine("$logPrefix Hide skipped, banner not showing")
            }
        }
    }

    /**
     * @param force flag to force interruption current state without any checks
     *
     * force interruption: the DalvaVel winner is destroyed, the load cycle is finished and the banner hidden
     *
     * non-force: the DalvaVel winner, if any, becomes the current banner and the load cycle is finished
     */
    fun interruptLoad(force: Boolean) {
        // check that load active
        if (!loading) {
            return
        }
        if (force) {
            EasyBannerModule.logInfo("$logPrefix Load cycle interrupted")
            // A DalvaVel winner, if found, is destroyed rather than shown.
            dalvaVelAuction?.complete().let {
                (it as? AuctionResult.SuccessResult<BannerPresenter>)?.ad?.destroy()
            }
            dalvaVelAuction = null
            // Runs before hide, so a mediator banner is reported as a success and then destroyed.
            finishLoadCycle()
            hide()
        } else {
            // Handle DalvaVel result
            if (dalvaVelAuction?.hasWinner() == true || currentBanner != null) {
                EasyBannerModule.logFine("$logPrefix DalvaVel auction interrupted")
                dalvaVelAuction?.complete()?.let {
                    (it as? AuctionResult.SuccessResult<BannerPresenter>)?.let {
                        it.ad.bindHeightController(bannerHeightController)
                        handleDalvaVelResult(it.ad)
                    }
                }
            }

            dalvaVelAuction = null

            // finish the load cycle once a banner is set
            if (currentBanner != null) {
                EasyBannerModule.logInfo("$logPrefix Load cycle interrupted")
                finishLoadCycle()
            }
        }
    }

    @UiThread
    fun canShow(): Boolean {
        // False when no banner is set and DalvaVel has no winner, or when a banner already shows. A
        // DalvaVel winner counts as showable because show() adopts it through interruptLoad.
        return !(loading && config.shouldWaitDalvaVel) && !(currentBanner == null && dalvaVelAuction?.hasWinner() != true) && !isShowing()
    }

    @UiThread
    fun isShowing(): Boolean = currentBanner?.isShowing() == true

    /**
     * 1. Check providers enabled
     * 2. Start loading requests
     * 3. Run timer from config
     * 4. End on success or error received
     */
    @UiThread
    private fun loadMediatorBlock() {

        // in case interruption happened
        if (!loading) {
            return
        }

        // start mediator request
        EasyBannerModule.logInfo("$logPrefix Load Mediator block")

        // Taken before the readiness check so trackLoadFinished always has a start time.
        val startTime = clock.now()

        stateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.BANNER,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.MEDIATOR
            )
        )
        statsTracker.startAttempt(AdProvider.MEDIATOR)

        if (!mediatorManager.isReady) {
            EasyBannerModule.logInfo("$logPrefix Mediator disabled or not ready")
            // Not ready counts as a mediator error. The cycle still moves on to DalvaVel with a
            // null price floor.
            handleMediatorResult(error = "Not initialized.", startedAt = startTime)
            return
        }

        mediatorManager
            .load(
                impressionId = impressionIdHolder.id,
                params = BannerLoadParams(tag)
            ).timeoutIf(
                condition = mediatorManager.config.timeoutEnabled,
                delay = mediatorManager.config.timeoutMillis,
                timeUnit = TimeUnit.MILLISECONDS,
                scheduler = AndroidSchedulers.mainThread()
            )
            .onErrorReturn {
                when (it) {
                    is TimeoutException -> BannerResult.Error("tmax")
                    else -> {
                        EasyBannerModule.logSevereThrowable(
                            "$logPrefix Mediator finished with exception",
                            it
                        )
                        // A null message becomes an empty error string.
                        BannerResult.Error(it.message ?: "")
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->

                EasyBannerModule.logInfo("$logPrefix Mediator finished with $result")

                // Waterfall data is tracked for both success and error.
                result.waterfallInfo?.let { logger.trackWaterfall(it) }
                when (result) {
                    is BannerResult.Success -> {
                        // The height controller is bound before the banner can be set or shown.
                        result.banner.bindHeightController(bannerHeightController)
                        handleMediatorResult(result.banner, startedAt = startTime)
                    }
                    is BannerResult.Error -> {
                        handleMediatorResult(error = result.error, startedAt = startTime)
                    }
                }
            }.also { disposables.add(it) }
    }

    @UiThread
    private fun loadDalvaVelBlock(priceFloor: Double?) {
        // in case interruption happened
        if (!loading) {
            return
        }

        // start dalvaVel auction
        EasyBannerModule.logInfo("$logPrefix Load DalvaVel block with priceFloor: $priceFloor")

        stateSubject.onNext(
            AdControllerLoadStateInfoImpl(
                type = AdType.BANNER,
                impressionId = impressionIdHolder.id.id,
                provider = AdProvider.DALVAVEL
            )
        )
        statsTracker.startAttempt(AdProvider.DALVAVEL)

        if (!dalvaVelManager.isReady) {
            EasyBannerModule.logInfo("$logPrefix DalvaVel disabled or not ready")
            handleDalvaVelResult(error = "Provider not initialized.")
            return
        }

        dalvaVelManager.requestDalvaVel(impressionIdHolder.id, tag, priceFloor).also { auction ->
            dalvaVelAuction = auction
            auction.start()
                .onErrorReturn {
                    EasyBannerModule.logSevereThrowable(
                        "$logPrefix DalvaVel finished with exception",
                        it
                    )
                    AuctionResult.FailureResult(it.message ?: "")
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    EasyBannerModule.logInfo("$logPrefix DalvaVel finished with $it")
                    when (it) {
                        is AuctionResult.SuccessResult -> {
                            it.ad.bindHeightController(bannerHeightController)
                            handleDalvaVelResult(it.ad)
                        }
                        is AuctionResult.FailureResult -> {
                            handleDalvaVelResult(error = it.error)
                        }
                    }
                }.also { disposables.add(it) }
        }
    }

    @UiThread
    private fun handleMediatorResult(
        banner: BannerPresenter? = null,
        error: String? = null,
        startedAt: Long
    ) {
        // Disposes the mediator subscription before DalvaVel adds its own.
        disposables.clear()
        statsTracker.finishAttempt(
            AdProvider.MEDIATOR,
            adNetwork = banner?.impressionData?.network,
            cpm = banner?.impressionData?.toScaledRevenue(),
            issue = error
        )

        logger.trackLoadFinished(
            adType = AdType.BANNER,
            startedAt = startedAt,
            impressionId = impressionIdHolder.id,
            impressionData = banner?.impressionData,
            error = error,
            adUnitCount = impressionIdHolder.count
        )

        if (banner != null) {
            // The mediator winner becomes current immediately, so it can be shown while DalvaVel
            // runs.
            setBanner(banner)
            listener.onAdSelected(banner.impressionData)
        }

        val showPending = canShow()
        // onFinished can fire here and again in finishLoadCycle within one cycle.
        if (showPending) {
            listener.onFinished()
        }

        // Mediator revenue is used as the DalvaVel price floor. For example, a mediator revenue of
        // 0.8 is sent as floor 0.8, and a failed mediator sends null.
        loadDalvaVelBlock(banner?.impressionData?.revenue)
    }

    @UiThread
    private fun handleDalvaVelResult(
        banner: BannerPresenter? = null,
        error: String? = null
    ) {
        // Cleared first so canShow() and interruptLoad() no longer see this auction.
        dalvaVelAuction = null
        disposables.clear()
        statsTracker.finishAttempt(
            AdProvider.DALVAVEL,
            adNetwork = banner?.impressionData?.network,
            cpm = banner?.impressionData?.toScaledRevenue(),
            issue = error
        )

        if (banner != null) {
            // If the mediator banner is already showing, setBanner keeps it and the DalvaVel banner
            // is not adopted.
            setBanner(banner)
            listener.onAdSelected(banner.impressionData)
        }

        // Always ends the cycle, whether DalvaVel won, failed or was not ready.
        finishLoadCycle()
    }

    private fun setBanner(banner: BannerPresenter?) {

        // Replacing a showing banner is refused. Null always destroys and clears the current one.
        if (banner == null || !isShowing()) {
            currentBanner?.destroy()
            currentBanner = banner
        } else {
            EasyBannerModule.logFine("$logPrefix Already showing, set banner is skipped")
            return
        }

        banner ?: return

        // state 1 counts as a shown banner, state 2 as a failed one
        banner.stateStream.subscribe {
            when (it) {
                1 -> {
                    settings.loadSuccessCount++
                    logger.trackShow(banner.impressionData)
                    // Revenue is emitted on every state-1 event, so two such events emit twice.
                    revenueSubject.onNext(banner.impressionData.revenue)
                }
                2 -> {
                    settings.loadFailureCount++
                }
            }
        }
    }
}
