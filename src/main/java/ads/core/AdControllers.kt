/*
 * Builds the whole ad stack once, inside the constructor: testing settings, consent forwarding,
 * analytics, one wrapper per ad network, and the banner, interstitial and rewarded controllers
 * built on those wrappers. Each format controller is handed to the AdSourceSwitcher for its
 * AdType, but only when the supplied map has that entry. Configs arriving later from ConfigManager
 * are pushed to every component on the main thread; leading configs equal to the initial snapshot
 * are skipped. Switchable observables are created before the controllers and given sources at the
 * end. This links show counts into AdTimestampTracker and revenue streams into analytics.
 */
package ads.core

import ads.AdTimestampTracker
import ads.AdType
import ads.AutoCloseController
import ads.tracking.SwitchableObservable
import adapter.applovin.AppLovinAdapter
import admob.AdMobNetwork
import analytics.AdsAnalyticsController
import analytics.AnalyticsController
import app.ads.context.AdContext
import app.ads.interstitial.ProgressAd
import app.ads.testing.TestModeManager
import app.ads.testing.TestingSettings
import app.adsource.AdSourceSwitcher
import app.analytics.factory.AdsAnalyticsFactory
import app.banner.BannerHost
import app.bidmachine.BidMachineNetworkImpl
import app.consent3.ConsentForwarder
import app.ixlador.LanviTecManager
import app.di.SdkComponentFactory
import app.fragmentation.FragmentLoader
import app.miterix.MiterixInitializer
import app.ironsource.IronSourceNetwork
import app.rewarded.RewardedAdSession
import app.rewarded4.RewardedProviderFactory
import app.smaato.SmaatoAdapterImpl
import ad.mediation.MediationComponentFactory
import app.config.ConfigManager
import app.config.snapshot.ConfigSnapshot
import di.ComponentFactory
import unity2.UnityProviderImpl
import io.reactivex.android.schedulers.AndroidSchedulers

internal class AdControllers(
    di: AppDependencies,
    configManager: ConfigManager,
    baseAnalyticsController: AnalyticsController,
    initialConfig: ConfigSnapshot,
    adControllerInfoProviderProxy: Map<AdType, AdSourceSwitcher>,
) {
    val mediationSettings: TestingSettings
    val waterfallLoader: ConsentForwarder
    val sessionStats: AdsAnalyticsController
    val mediationProvider: LanviTecManager
    val bannerController: BannerHost
    val interstitialController: ProgressAd
    val rewardedController: RewardedAdSession
    val activityLifecycle: AutoCloseController

    init {
        // One fragment list feeds both TestModeManager and ConsentForwarder.
        val fragments = FragmentLoader(di.application).fragments

        mediationSettings = TestModeManager(
            initialConfig = initialConfig.testingConfig,
            adNetworkFragments = fragments
        )

        waterfallLoader = ConsentForwarder(
            consent = di.consentApi,
            adNetworkFragments = fragments
        )

        // Created with no source so that AdTimestampTracker can be built before the interstitial
        // and rewarded controllers exist; setSource at the end of init connects them.
        val getInterstitialAdShowCounter = SwitchableObservable<Int>()
        val getRewardedAdShowCounter = SwitchableObservable<Int>()
        val getAdShowDate = AdTimestampTracker(
            getInterstitialAdShowCounter,
            getRewardedAdShowCounter,
            di.calendar
        )

        // Passed to analytics as revenueObservable here, but it only gets its three sources in the
        // last step of init.
        val composite2 = SwitchableObservable<Double>()
        sessionStats = AdsAnalyticsFactory.createAdsAnalyticsController(
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            sessionTracker = di.sessionTracker,
            abTestApi = di.abTestApi,
            settings = di.settings,
            revenueObservable = composite2,
            initialConfig = initialConfig.analyticsConfig,
            analyticsController = baseAnalyticsController,
        )

        // One AdContext is shared by all seven network wrappers below.
        val adContext =
            AdContext(di.application, di.activityTracker, di.consentApi)
        val appLovinController =
            AppLovinAdapter(initialConfig.maxConfig, adContext)
        val adMobAdapter =
            AdMobNetwork(initialConfig.adMobConfig, adContext)
        val unityController =
            UnityProviderImpl(initialConfig.unityConfig, adContext)
        val bidMachineController =
            BidMachineNetworkImpl(initialConfig.bidMachineConfig, adContext)
        val smaatoController =
            SmaatoAdapterImpl(initialConfig.smaatoConfig, adContext)
        val miterixController =
            MiterixInitializer(initialConfig.miterixConfig, adContext)
        val ironSourceController =
            IronSourceNetwork(initialConfig.ironSourceConfig, adContext)

        mediationProvider = RewardedProviderFactory.createProvider(
            calendar = di.calendar,
            sessionTracker = di.sessionTracker
        )

        // The banner controller gets the AppLovin, BidMachine, Smaato, AdMob and Miterix wrappers,
        // but not the Unity or IronSource ones.
        bannerController = ComponentFactory.createSdk(
            settings = di.settings,
            context = di.application,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = sessionStats.commonParamsProvider,
            initialConfig = initialConfig.bannerConfig,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            sessionTracker = di.sessionTracker,
            connectionManager = di.connectionManager,
            stability = di.stability,
            maxWrapper = appLovinController,
            bidMachineWrapper = bidMachineController,
            smaatoWrapper = smaatoController,
            adMobWrapper = adMobAdapter,
            miterixWrapper = miterixController,
        )

        // If the map has no BANNER entry, the controller is simply not registered, and no error is
        // raised.
        adControllerInfoProviderProxy[AdType.BANNER]?.setSource(bannerController)

        // Gets every network wrapper except Smaato, plus gameDataController and the
        // AdTimestampTracker built above.
        interstitialController = SdkComponentFactory.createSdk(
            context = di.application,
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = sessionStats.commonParamsProvider,
            activityTracker = di.activityTracker,
            sessionTracker = di.sessionTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            gameDataController = di.gameDataController,
            initialConfig = initialConfig.interstitialConfig,
            stability = di.stability,
            maxWrapper = appLovinController,
            bidMachineWrapper = bidMachineController,
            adMobWrapper = adMobAdapter,
            miterixWrapper = miterixController,
            unityWrapper = unityController,
            ironSourceWrapper = ironSourceController,
            adStats = getAdShowDate
        )

        adControllerInfoProviderProxy[AdType.INTERSTITIAL]?.setSource(interstitialController)

        // Needs mediationProvider, so the LanviTecManager must be created before this call.
        rewardedController = MediationComponentFactory.createSessionComponent(
            settings = di.settings,
            calendar = di.calendar,
            analytics = di.analytics,
            commonInfoProvider = sessionStats.commonParamsProvider,
            sessionTracker = di.sessionTracker,
            activityTracker = di.activityTracker,
            applicationTracker = di.applicationTracker,
            connectionManager = di.connectionManager,
            initialConfig = initialConfig.rewardedConfig,
            stability = di.stability,
            maxWrapper = appLovinController,
            bidMachineWrapper = bidMachineController,
            adMobWrapper = adMobAdapter,
            unityWrapper = unityController,
            ironSourceWrapper = ironSourceController,
            lanviTecRewardedManager = mediationProvider,
        )

        adControllerInfoProviderProxy[AdType.REWARDED]?.setSource(rewardedController)

        activityLifecycle = AutoCloseController(
            sessionTracker = di.sessionTracker,
            activityTracker = di.activityTracker
        )

        // Applies incoming configs to the controllers and network wrappers.
        configManager.observeConfig().skipWhile { config ->
            config == initialConfig
        }.observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe { newConfig ->
            mediationSettings.setConfig(newConfig.testingConfig)

            // skipWhile drops only the leading configs equal to initialConfig, which the
            // components already got through their constructors. Once a different config has
            // passed, later ones are applied even if they equal the initial snapshot.
            appLovinController.config = newConfig.maxConfig

            // The banner, interstitial and rewarded controllers take their new configs through
            // setListener and setCallback.
            bannerController.setListener(newConfig.bannerConfig)

            interstitialController.setCallback(newConfig.interstitialConfig)

            rewardedController.setListener(newConfig.rewardedConfig)

            sessionStats.setConfig(newConfig.analyticsConfig)

            adMobAdapter.config = newConfig.adMobConfig

            bidMachineController.config = newConfig.bidMachineConfig

            smaatoController.config = newConfig.smaatoConfig

            miterixController.config = newConfig.miterixConfig

            unityController.config = newConfig.unityConfig

            ironSourceController.config = newConfig.ironSourceConfig
        }

        // Connects the interstitial show count to the counter that AdTimestampTracker has held
        // since before the controller existed.
        getInterstitialAdShowCounter.setSource(interstitialController.observeShowCount())

        getRewardedAdShowCounter.setSource(rewardedController.observeShowCount())

        // Banner price, interstitial progress and rewarded revenue2 together feed the
        // revenueObservable given to analytics.
        composite2.setSources(
            bannerController.price,
            interstitialController.progress,
            rewardedController.revenue2
        )
    }
}
