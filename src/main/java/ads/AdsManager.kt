/*
 * Builds the ad and analytics modules in the background when constructed and routes each AdsApi
 * call to the matching banner, interstitial or rewarded controller. Construction subscribes one
 * chain. On an io thread it creates the analytics controller, waits for consent events and creates
 * the config manager. Then, on the main thread, it either builds the AdControllers or marks ads
 * disabled. Two write-once states gate the calls. Until the relevant state reads INITIALIZED, a
 * gated call logs and returns a neutral value such as false, 0, -1 or an idle stream.
 */
package ads

import android.app.Application
import android.os.Build
import android.widget.FrameLayout
import androidx.annotation.Px
import abtest.AbTestManager
import analytics4.AnalyticsManager
import app.adid.AdIdProvider
import app.adsource.AdSourceSwitcher
import analytics.AnalyticsController
import app.analytics.factory.AnalyticsControllerFactory
import app.attempt.SettingsAttemptCounter
import app.banner.BannerPosition
import app.config.ConfigManager
import app.config.ConfigManagerImpl
import app.config.snapshot.ConfigSnapshot
import app.ads.log.EasyAdsLogger
import app.analytics3.Logger2
import app.huawei.HuaweiVerifierFix
import app.network.ConnectionManager
import app.services.AppServices
import app.stability.StabilityModule
import calendar.DefaultIdentifierProvider
import app.singleton.SingletonHolder
import ads.core.AdControllers
import ads.core.AppDependencies
import ads.settings.SharedPrefsAdSettings
import ads.tracking.ApplicationTracker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import remote.config.RemoteConfigManager

internal class AdsManager private constructor(
    private val application: Application
) : AdsApi {

    /**
     * Built on first access, normally by initAnalytics on the io thread; levelAttempt also reaches
     * it, so it can be built on the caller's thread before init runs. The one settings object is
     * shared by AppDependencies and the attempt counter.
     */
    private val component: AppDependencies by lazy {
        val settings = SharedPrefsAdSettings(application)
        AppDependencies(
            application, settings,
            ConnectionManager.getInstance(application),
            ApplicationTracker(application, AppServices.provideLocal()),
            AppServices.provideStorage(),
            AppServices.provideLocal(),
            AnalyticsManager.getInstance(),
            app.consent.ConsentManager.get(),
            StabilityModule.getInstance(),
            DefaultIdentifierProvider(),
            RemoteConfigManager.instance,
            AbTestManager.createDefault(),
            SettingsAttemptCounter(settings),
            AdIdProvider.getInstance()
        )
    }

    /**
     * Lazy, so the events object is only created when init ends disabled or failed, the two paths
     * that use it.
     */
    private val adModuleEvents: AdModuleEvents by lazy {
        AdModuleEvents(AnalyticsManager.getInstance())
    }

    /**
     * Assigned only in buildComponent, on the main thread, when the config enables ads; every read
     * sits behind adsInitState being INITIALIZED, so it is never read unassigned.
     */
    private lateinit var adsManagerComponent: AdControllers
    /**
     * Set on an io thread after consent events complete; buildComponent reads it, and the chain
     * order assigns it before that.
     */
    private lateinit var configManager: ConfigManager

    /**
     * One switcher per ad type, shared by the analytics controller and AdControllers. The linked
     * map keeps the order REWARDED, INTERSTITIAL, BANNER for values().
     */
    private val adControllerInfoProviderProxy: LinkedHashMap<AdType, AdSourceSwitcher> = linkedMapOf(
        AdType.REWARDED to AdSourceSwitcher(),
        AdType.INTERSTITIAL to AdSourceSwitcher(),
        AdType.BANNER to AdSourceSwitcher()
    )

    @Volatile
    private lateinit var analyticsController: AnalyticsController

    /**
     * Completes when init ends in any of its three outcomes; the error path completes it instead
     * of erroring, so waiters on initCompletable never get an error.
     */
    private val initSubject = CompletableSubject.create()

    /**
     * Each delegate holds its own counter. analyticsInitState turns INITIALIZED on the io thread
     * before consent is awaited, while adsInitState is set later on the main thread, so analytics
     * calls can work while ads calls still return fallbacks.
     */
    private var analyticsInitState: Int by InitStateDelegate()
    private var adsInitState: Int by InitStateDelegate()

    override val initCompletable: Completable get() = initSubject

    /**
     * Before init, or when ads are disabled or failed, it logs and answers false without touching
     * adsManagerComponent; the other controller calls below follow the same gate.
     */
    override fun isAvailable(placement: String): Boolean {
        return if (adsInitState.isInitialized()) {
            adsManagerComponent.rewardedController.isAvailable(placement)
        } else false
    }

    override fun canShow(placement: String): Boolean {
        return if (adsInitState.isInitialized()) {
            adsManagerComponent.rewardedController.canShow(placement)
        } else false
    }

    override fun showBanner(placement: String, position: BannerPosition, delay: Int) {
        adsInitState.ifInitialized {
            adsManagerComponent.bannerController.showBanner(placement, position, delay)
        }
    }

    override fun loadBanner() {
        adsInitState.ifInitialized {
            adsManagerComponent.bannerController.loadBanner()
        }
    }

    override fun showBannerInto(
        placement: String,
        position: BannerPosition,
        frameLayout: FrameLayout
    ) {
        adsInitState.ifInitialized {
            adsManagerComponent.bannerController.showBannerInto(placement, position, frameLayout)
        }
    }

    override fun hideBanner() {
        adsInitState.ifInitialized {
            adsManagerComponent.bannerController.hideBanner()
        }
    }

    /**
     * 0 px while ads are not initialized, so a caller gets no banner space instead of an
     * exception.
     */
    @get:Px
    override val bannerHeight: Int
        get() = if (adsInitState.isInitialized()) {
            adsManagerComponent.bannerController.bannerHeight
        } else 0

    override fun load() {
        adsInitState.ifInitialized {
            adsManagerComponent.interstitialController.load()
        }
    }

    /**
     * Observable.just(0) emits idle once and completes, so a subscription made before init never
     * receives later states; only subscriptions made after init follow the controller.
     */
    override fun enable(): Observable<Int> {
        return if (adsInitState.isInitialized()) {
            adsManagerComponent.interstitialController.enable()
        } else Observable.just(0) // idle interstitial callback state
    }

    override fun subscribeCallback() {
        adsInitState.ifInitialized {
            adsManagerComponent.interstitialController.subscribeCallback()
        }
    }

    override fun canShow2(placement: String): Boolean {
        return if (adsInitState.isInitialized()) {
            adsManagerComponent.interstitialController.canShow2(placement)
        } else false
    }

    override fun isLoaded(placement: String): Boolean {
        return if (adsInitState.isInitialized()) {
            adsManagerComponent.interstitialController.isLoaded(placement)
        } else false
    }

    override fun getStateObservable(): Observable<Int> {
        return if (adsInitState.isInitialized()) {
            adsManagerComponent.rewardedController.stateObservable
        } else Observable.just(0) // idle rewarded callback state
    }

    /**
     * Gated by the analytics state, not the ads state, so screen changes are still forwarded when
     * ads are disabled or failed.
     */
    override fun onScreenChanged(screen: String?) {
        analyticsInitState.ifInitialized {
            analyticsController.onScreenChanged(screen)
        }
    }

    override fun reset2() {
        adsInitState.ifInitialized {
            adsManagerComponent.bannerController.reset2()
        }
    }

    override fun pause() {
        adsInitState.ifInitialized {
            adsManagerComponent.rewardedController.pause()
        }
    }

    override fun reset() {
        adsInitState.ifInitialized {
            adsManagerComponent.rewardedController.reset()
        }
    }

    /**
     * Not gated: it goes straight to the lazy component and works in any init state.
     */
    override var levelAttempt: Int
        get() = component.gameDataController.levelAttempt
        set(value) {
            component.gameDataController.levelAttempt = value
        }

    /**
     * -1 is returned while analytics is not initialized; this getter and the next depend only on
     * the analytics state, so they also answer with ads disabled.
     */
    override fun getSecondsSinceLastLaunch(): Long {
        return if (analyticsInitState.isInitialized()) {
            analyticsController.getSecondsSinceLastLaunch()
        } else -1L
    }

    override fun getSecondsSinceLastSession(): Long {
        return if (analyticsInitState.isInitialized()) {
            analyticsController.getSecondsSinceLastSession()
        } else -1L
    }

    /**
     * Maps a state to pass or skip and logs by cause: severe for calls before init finishes, fine
     * for disabled or failed ads, warning for any value outside 0..3. For example, a call during
     * startup sees state 0, logs the integration error and returns false.
     */
    private fun Int.isInitialized(): Boolean {
        return when (this) {
            InitState.NOT_INITIALIZED -> {
                EasyAdsLogger.logSevere(
                    "Ads API can't be touched before initialization process will" +
                            " complete!\nPlease, check your integration!"
                )
                false
            }
            InitState.INIT_DISABLED -> {
                EasyAdsLogger.logFine("Ads API call skipped, ads disabled")
                false
            }
            InitState.INITIALIZED -> true

            InitState.INIT_FAILED -> {
                EasyAdsLogger.logFine("Ads API call skipped, init error")
                false
            }
            else -> {
                EasyAdsLogger.logWarning("Unknown state: $this")
                false
            }
        }
    }

    /**
     * Inline, so the lambda is not allocated; action runs only for INITIALIZED, and a skipped call
     * still logs through isInitialized.
     */
    private inline fun Int.ifInitialized(action: () -> Unit) {
        if (isInitialized()) {
            action()
        }
    }

    /**
     * Matches the manufacturer case-insensitively and only on API levels below 28; init wraps the
     * call in runCatching, so a failure here never stops the rest of startup.
     */
    private fun applyHuaweiVerifierFix(application: Application) {
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true) &&
            Build.VERSION.SDK_INT < 28
        ) {
            EasyAdsLogger.logFine("Apply Huawei Verifier fix")
            HuaweiVerifierFix.apply(application)
        }
    }

    /**
     * Needs component, configManager and analyticsController all assigned. It receives the same
     * switcher map that initAnalytics used, so both sides share the switcher instances.
     */
    private fun buildComponent(config: ConfigSnapshot) {
        adsManagerComponent = AdControllers(
            component,
            configManager,
            analyticsController,
            config,
            adControllerInfoProviderProxy
        )
    }

    private fun initAnalytics() {
        analyticsController = AnalyticsControllerFactory
            .createAnalyticsController(
                component.application,
                component.calendar,
                component.analytics,
                component.activityTracker,
                component.sessionTracker,
                component.applicationTracker,
                component.settings,
                component.connectionManager,
                component.consentApi,
                component.stability,
                adControllerInfoProviderProxy.values.toList()
            )
    }

    init {
        runCatching {
            applyHuaweiVerifierFix(application)
        }.onFailure {
            EasyAdsLogger.logSevere("AdsManagerTools init error: ${it.message}", it)
        }

        // The steps run in a fixed order: analytics, consent events and config manager on io
        // threads, then controllers on the main thread. A throw at any step skips the remaining
        // doOnComplete steps and goes to doOnError.
        Completable.fromAction {
            initAnalytics()
            analyticsInitState = InitState.INITIALIZED
        }.subscribeOn(Schedulers.io())
            .andThen(component.consentApi.getConsentEvents())
            .observeOn(Schedulers.io())
            .doOnComplete {
                configManager = ConfigManagerImpl(RemoteConfigManager.instance)
            }
            .observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                val config = configManager.snapshot
                // buildComponent runs before the assignment, so if it throws the state is still
                // NOT_INITIALIZED and doOnError can set INIT_FAILED, which the write-once delegate
                // would otherwise reject.
                adsInitState = if (config.isAdsEnabled) {
                    buildComponent(config)
                    InitState.INITIALIZED
                } else {
                    adModuleEvents.trackAdModuleDisabled()
                    InitState.INIT_DISABLED
                }
                initSubject.onComplete()
            }
            .doOnError {
                // Runs on the main thread because it follows observeOn. analyticsInitState is left
                // untouched, so a failure after initAnalytics still leaves analytics calls
                // working.
                EasyAdsLogger.logSevere("AdsManager init error: ${it.message}", it)
                adModuleEvents.trackAdModuleInitFailed()
                Logger2.logException(it)
                adsInitState = InitState.INIT_FAILED
                initSubject.onComplete()
            }.onErrorComplete()
            .subscribe()
    }

    /**
     * The constructor is private, so the ::AdsManager reference given to this holder is the only
     * way an instance gets created.
     */
    companion object : SingletonHolder<AdsApi, Application>(::AdsManager) {

        @JvmStatic
        fun instance(): AdsApi = super.getInstance()

        @JvmStatic
        fun instance(arg: Application): AdsApi = super.getInstance(arg)
    }
}
