/*
 * Builds the banner ad stack by hand: createSdk turns the passed-in services, network wrappers and
 * initialConfig into managers, a tracker, a retry strategy and a toggle, collects them in an
 * AdsContext and returns a BannerController2. Several objects are created once and shared by more
 * than one consumer, so each local must exist before the constructors that take it.
 */
package di

import ads.admob.banner.AdMobBannerConfig
import ads.banner2.BannerHeightController
import ads.banner3.BannerManagerFactory
import ads.banner3.BannerManagerImpl
import ads.settings.AdSettings2
import adapter.applovin.AppLovinCountryInfo
import admob.AdMobNetworkApi
import analytics4.EventConsumer
import android.content.Context
import activity.lifecycle.ActivityProvider
import app.ad.attempt.AttemptAnalyticsReporter
import app.ads.easybanner.EasyBannerModule
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import banner.BannerConfig
import app.banner.BannerHost
import app.banner2.BannerController2
import app.brirovik.BriroVikAdapterFactory
import app.brirovik.BriroVikManager
import app.bidmachine.BidMachineNetwork
import app.control.FeatureToggleImpl
import app.control.ListRetryStrategy
import app.core.di.CoreComponentsImpl
import app.miterix.MiterixConfig
import app.network.ConnectionManager
import app.smaato.SmaatoAdapter
import app.stability.StabilityInfoSource
import app.state.ForegroundSource
import tracking.BannerTrackerImpl
import calendar.Calendar2
import session.SessionManager

object ComponentFactory {

    fun createSdk(
        settings: AdSettings2,
        context: Context,
        calendar: Calendar2,
        analytics: EventConsumer,
        commonInfoProvider: CommonParamsProvider,
        initialConfig: BannerConfig,
        activityTracker: ActivityProvider,
        applicationTracker: ForegroundSource,
        sessionTracker: SessionManager,
        connectionManager: ConnectionManager,
        stability: StabilityInfoSource,
        maxWrapper: AppLovinCountryInfo,
        bidMachineWrapper: BidMachineNetwork,
        smaatoWrapper: SmaatoAdapter,
        adMobWrapper: AdMobNetworkApi,
        miterixWrapper: MiterixConfig
    ): BannerHost {

        // Built once from initialConfig.mediatorConfig and handed to both CoreComponentsImpl and
        // BannerManagerImpl, so both read the same instance.
        val mediatorInfo = MediationParamsEnricher(
            initialConfig = initialConfig.mediatorConfig
        )

        // Reaches the ad managers through DelegatingDependencies and is also given directly to
        // BannerTrackerImpl.
        val bannerDi = CoreComponentsImpl(
            settings,
            calendar,
            analytics,
            commonInfoProvider,
            mediatorInfo,
        )

        // One height provider, derived from initialConfig and the app resources, shared by
        // DelegatingDependencies and AdsContext.
        val bannerHeightProvider = BannerHeightController(
            initialConfig,
            context.resources
        )

        // Typed as AdsDependencies and passed to both BannerManagerFactory and
        // createDalvaVelManager, so both factories see the same core services.
        val delegatingDependencies: AdsDependencies = DelegatingDependencies(
            loggerDi = bannerDi,
            bannerHeightController = bannerHeightProvider
        )

        // Combines the configured retry list with connection and foreground state; stored as
        // AdsContext.adRetryTimeout.
        val retryStrategy = ListRetryStrategy(
            strategy = initialConfig.retryStrategy,
            connectionManager = connectionManager,
            applicationTracker = applicationTracker
        )

        // maxWrapper is used only here; the other four network wrappers go to
        // createDalvaVelManager.
        val implFactory: BannerManagerFactory = BannerManagerFactory(
            providerDi = delegatingDependencies,
            maxWrapper = maxWrapper
        )

        val bannerManagerFactory = BannerManagerImpl(
            initialConfig = initialConfig.mediatorConfig,
            managerFactory = implFactory,
            mediationInfo = mediatorInfo
        )

        val dalvaVelProvider = createDalvaVelManager(
            providerDi = delegatingDependencies,
            adMobWrapper = adMobWrapper,
            bidMachineWrapper = bidMachineWrapper,
            miterixWrapper = miterixWrapper,
            smaatoWrapper = smaatoWrapper
        )

        val bidManagerFactory = BriroVikManager(
            adapterFactory = dalvaVelProvider,
            adInstance = initialConfig.dalvaVelConfig,
        )

        // analytics also feeds bannerDi, so attempt reports and core events reach the same
        // EventConsumer.
        val logger = BannerTrackerImpl(
            attemptReporter = AttemptAnalyticsReporter(analytics),
            bannerDi = bannerDi
        )

        // serverEnabled comes from initialConfig.isEnabled, and logging goes to the
        // EasyBannerModule singleton.
        val toggle = FeatureToggleImpl(
            serverEnabled = initialConfig.isEnabled,
            log = EasyBannerModule.instance
        )

        // This local shadows the context parameter: a local is not in scope in its own
        // initializer, so context = context still passes the Android Context, but after this line
        // context names the AdsContext.
        val context = AdsContext(
            context = context,
            initialConfig = initialConfig,
            activityTracker = activityTracker,
            sessionTracker = sessionTracker,
            connectionManager = connectionManager,
            mediatorManager = bannerManagerFactory,
            dalvaVelManager = bidManagerFactory,
            applicationTracker = applicationTracker,
            logger = logger,
            adRetryTimeout = retryStrategy,
            toggle = toggle,
            calendar = calendar,
            settings = settings,
            stability = stability,
            bannerHeightController = bannerHeightProvider
        )

        return BannerController2(context)
    }

    /**
     * Every adapter gets the same providerDi; the bidmachine, app.smaato3 and quavonix classes are
     * written fully qualified because the imports already bind BidMachineNetwork, SmaatoAdapter
     * and MiterixConfig to the wrapper types.
     */
    private fun createDalvaVelManager(
        providerDi: AdsDependencies,
        adMobWrapper: AdMobNetworkApi,
        bidMachineWrapper: BidMachineNetwork,
        miterixWrapper: MiterixConfig,
        smaatoWrapper: SmaatoAdapter
    ) =
        BriroVikAdapterFactory(
            providerDi,
            AdMobBannerConfig(
                adMobWrapper = adMobWrapper
            ),
            bidmachine.BidMachineNetwork(
                bidMachineWrapper = bidMachineWrapper
            ),
            app.smaato3.SmaatoAdapter(
                smaatoWrapper = smaatoWrapper
            ),
            quavonix.MiterixConfig(
                miterixWrapper = miterixWrapper
            )
        )

}
