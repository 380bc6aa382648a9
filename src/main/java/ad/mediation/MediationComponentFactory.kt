/*
 * Wires the rewarded-ad stack together: createSessionComponent takes app-wide services and ad
 * network wrappers, builds analytics, mediation, post-bid and retry helpers from the initial
 * RewardedConfig, packs them into one MediationContext and returns a RewardedAdController as the
 * RewardedAdSession. The same MediationParamsEnricher feeds both the analytics dependencies and
 * the MediationAdManager. The same MediationDiImpl serves both the mediator's ManagerFactory and
 * the post-bid provider set, so both see the same session, activity and connection objects.
 * createDalvaVelManager is public too and builds only the per-network post-bid providers. Each
 * call creates a fresh set of objects; the factory itself keeps no state.
 */
package ad.mediation

import ads.settings.AdSettings2
import activity.lifecycle.ActivityProvider
import admob.AdMobNetworkApi
import adapter.applovin.AppLovinCountryInfo
import admob.rewarded.AdMobBiddingProvider
import analytics4.EventConsumer
import app.ad.attempt.AttemptAnalyticsReporter
import app.ads.mediation.MediationParamsEnricher
import app.analytics.params.CommonParamsProvider
import app.bidmachine.BidMachineNetwork
import app.control.FeatureToggleImpl
import app.control.ListRetryStrategy
import app.ixlador.ImpressionRequester
import app.dependencies.AppDependenciesImpl
import app.ironsource.IronSourceConfig
import app.ironsource4.IronSourceAdUnit
import app.mediation2.ManagerFactory
import app.mediation2.MediationAdManager
import app.network.ConnectionManager
import app.rewarded.RewardedAdController
import app.rewarded.RewardedAdSession
import app.rewarded.RewardedStateTracker
import app.rewarded2.RewardedTracker
import app.rewarded3.RewardedLog
import app.stability.StabilityInfoSource
import app.state.ForegroundSource
import app.unity2.UnityRewardedConfig
import calendar.Calendar2
import impression.ImpressionState
import rewarded.RewardedConfig
import rewarded3.DalvaVelProviderSet
import rewarded3.RewardedDalvaVelProviderImpl
import rewarded4.BidMachineRewardedNetwork
import session.SessionManager
import unity2.UnityProvider

/**
 * Builds the rewarded ad session components from their dependencies.
 */
object MediationComponentFactory {

    /**
     * Creates the rewarded ad session from its dependencies.
     */
    fun createSessionComponent(
        settings: AdSettings2,
        calendar: Calendar2,
        analytics: EventConsumer,
        commonInfoProvider: CommonParamsProvider,
        sessionTracker: SessionManager,
        activityTracker: ActivityProvider,
        applicationTracker: ForegroundSource,
        connectionManager: ConnectionManager,
        initialConfig: RewardedConfig,
        stability: StabilityInfoSource,
        maxWrapper: AppLovinCountryInfo,
        bidMachineWrapper: BidMachineNetwork,
        adMobWrapper: AdMobNetworkApi,
        unityWrapper: UnityProvider,
        ironSourceWrapper: IronSourceConfig,
        lanviTecRewardedManager: ImpressionRequester,
    ): RewardedAdSession {
        // Create analytics component
        val mediatorConfig = initialConfig.mediatorConfig
        // Built from the mediator part of the config; this one instance goes into
        // AppDependenciesImpl as mediationInfo and into MediationAdManager, so analytics
        // parameters and mediation read from the same source.
        val paramsEnricher = MediationParamsEnricher(mediatorConfig)
        // These dependencies become the loggerDi of MediationDiImpl, which forwards its
        // AppDependencies members to them, and they also feed RewardedTracker below.
        val appDependencies = AppDependenciesImpl(
            settings = settings,
            calendar = calendar,
            analytics = analytics,
            commonInfo = commonInfoProvider,
            mediationInfo = paramsEnricher,
        )

        // Create session component
        val mediationDi = MediationDiImpl(
            connectionManager = connectionManager,
            activityTracker = activityTracker,
            sessionTracker = sessionTracker,
            applicationTracker = applicationTracker,
            loggerDi = appDependencies,
        )

        // Create mediation ad manager
        val mediationAdManager = MediationAdManager(
            initialConfig = initialConfig.mediatorConfig,
            managerFactory = ManagerFactory(mediationDi, maxWrapper),
            mediationInfo = paramsEnricher,
        )

        // Create post-bid manager
        val dalvaVelProviderSet = createDalvaVelManager(
            providerDi = mediationDi,
            adMobWrapper = adMobWrapper,
            bidMachineWrapper = bidMachineWrapper,
            unityWrapper = unityWrapper,
            ironSourceWrapper = ironSourceWrapper,
        )
        // Post-bid settings come from the same initialConfig as the mediator settings and are
        // passed, alongside the per-network adapter set built above, into
        // RewardedDalvaVelProviderImpl.
        val dalvaVelConfig = initialConfig.dalvaVelConfig
        val rewardedDalvaVelProvider = RewardedDalvaVelProviderImpl(
            adapterFactory = dalvaVelProviderSet,
            config = dalvaVelConfig,
        )

        // Create ad controller dependencies
        val formatType = RewardedLog
        // Starts from initialConfig.isEnabled() and carries the same RewardedLog as
        // impressionState.
        val featureToggle = FeatureToggleImpl(
            serverEnabled = initialConfig.isEnabled,
            log = formatType,
        )
        // This is the object the context later exposes as impressionIdHolder.
        val impressionState = ImpressionState(formatType)
        // Built from initialConfig.retryStrategy together with connection and foreground state.
        val retryTimeout = ListRetryStrategy(initialConfig.retryStrategy, connectionManager, applicationTracker)
        // The attempt reporter writes straight to the analytics consumer, while RewardedTracker
        // combines it with the app dependencies; the context exposes that tracker as logger.
        val adLoadCounter = AttemptAnalyticsReporter(analytics)
        val rewardedEvents = RewardedTracker(appDependencies, adLoadCounter)
        // A new tracker is made on every call and becomes the context's callback, so two sessions
        // built by this factory never share one.
        val rewardedStateTracker = RewardedStateTracker()

        // Create context instance
        val mediationContext = MediationContext(
            toggle = featureToggle,
            impressionIdHolder = impressionState,
            retryTimeout = retryTimeout,
            initialConfig = initialConfig,
            mediatorManager = mediationAdManager,
            dalvaVelManager = rewardedDalvaVelProvider,
            lanviTecRewardedManager = lanviTecRewardedManager,
            logger = rewardedEvents,
            callback = rewardedStateTracker,
            connectionManager = connectionManager,
            calendar = calendar,
            activityTracker = activityTracker,
            applicationTracker = applicationTracker,
            stability = stability,
            settings = settings,
        )

        // Create controller instance
        val controller = RewardedAdController(mediationContext)

        // Returned under its RewardedAdSession type, so callers see only that type while the
        // controller holds the whole MediationContext.
        return controller
    }

    /**
     * Creates the post-bid provider set for the AdMob, BidMachine, Unity and IronSource networks.
     */
    fun createDalvaVelManager(
        providerDi: MediationDi,
        adMobWrapper: AdMobNetworkApi,
        bidMachineWrapper: BidMachineNetwork,
        unityWrapper: UnityProvider,
        ironSourceWrapper: IronSourceConfig,
    ): DalvaVelProviderSet = DalvaVelProviderSet(
        providerDi = providerDi,
        ralneLiaProvider = AdMobBiddingProvider(adMobWrapper),
        bidMachineBidProvider = BidMachineRewardedNetwork(bidMachineWrapper),
        unityBidProvider = UnityRewardedConfig(unityWrapper),
        ironSourceBidProvider = IronSourceAdUnit(ironSourceWrapper),
    )
}
