/*
 * Wires the interstitial ad stack by hand and returns it as a ProgressAd. It builds shared app
 * dependencies, wraps them with the trackers into SdkDependencies, and creates a mediation
 * displayer and a bundle of per-network adapters. It then gathers these and the caller's trackers
 * into SdkComponents for an InterstitialAdController. The InterstitialConfig supplies the
 * mediator, dalvaVel, enable and retry settings. Each createSdk call builds a new object graph,
 * and nothing is cached between calls.
 */
package app.di

import adapter.applovin.AppLovinCountryInfo
import ads.AdTimestampSource
import ads.miterix.interstitial.MiterixInterstitialConfig
import ads.interstitial.InterstitialAdFactory
import ads.interstitial.InterstitialAdFactoryImpl
import ads.interstitial.DalvaVelProviders
import ads.settings.AdSettings2
import admob.AdMobNetworkApi
import android.content.Context
import analytics4.EventConsumer
import app.ad.attempt.AttemptAnalyticsReporter
import app.ads.interstitial.InterstitialAdController
import app.ads.interstitial.InterstitialStateMachine
import app.ads.interstitial.ProgressAd
import app.ads.manager.AdDisplayerImpl
import app.ads.manager.AdManagerFactory
import app.ads.mediation.MediationParamsEnricher
import app.admob2.AdMobInterstitialConfig
import app.analytics.params.CommonParamsProvider
import app.attempt.AttemptCounter
import app.bidmachine.BidMachineNetwork
import app.bidmachine3.BidMachineNetworkAdapter
import app.control.FeatureToggleImpl
import app.control.ListRetryStrategy
import app.miterix.MiterixConfig
import app.interstitial.InterstitialEventLogger
import app.ironsource.IronSourceConfig
import app.ironsource3.IronSourceProvider
import app.network.ConnectionManager
import app.stability.StabilityInfoSource
import app.state.ForegroundSource
import app.unity.UnityAdConfig
import activity.lifecycle.ActivityProvider
import calendar.Calendar2
import impression.ImpressionCounter
import impression.ImpressionState
import interstitial.InterstitialConfig
import interstitial2.InterstitialAnalyticsModule
import sdk.AppDependenciesImpl
import session.SessionManager
import unity2.UnityProvider

object SdkComponentFactory {
    /**
     * Objects are built in dependency order, because each constructor takes instances made
     * earlier. sessionTracker goes only into SdkDependencies, and maxWrapper only into
     * AdManagerFactory.
     */
    fun createSdk(
        context: Context,
        settings: AdSettings2,
        calendar: Calendar2,
        analytics: EventConsumer,
        commonInfoProvider: CommonParamsProvider,
        activityTracker: ActivityProvider,
        sessionTracker: SessionManager,
        applicationTracker: ForegroundSource,
        connectionManager: ConnectionManager,
        gameDataController: AttemptCounter,
        initialConfig: InterstitialConfig,
        stability: StabilityInfoSource,
        maxWrapper: AppLovinCountryInfo,
        bidMachineWrapper: BidMachineNetwork,
        adMobWrapper: AdMobNetworkApi,
        miterixWrapper: MiterixConfig,
        unityWrapper: UnityProvider,
        ironSourceWrapper: IronSourceConfig,
        adStats: AdTimestampSource
    ): ProgressAd {
        // This one enricher instance is shared by appDependencies and adDisplayer, so both use the
        // same mediator configuration.
        val mediationEnricher = MediationParamsEnricher(initialConfig.mediatorConfig)
        val appDependencies = AppDependenciesImpl(
            settings,
            calendar,
            analytics,
            commonInfoProvider,
            mediationEnricher
        )
        // SdkDependencies implements LoggerDependencies, which lets the same instance serve as
        // providerDi for createAdapters.
        val sdkDependencies = SdkDependencies(
            connectionManager,
            activityTracker,
            sessionTracker,
            applicationTracker,
            appDependencies
        )
        // The displayer takes the mediator config and a manager factory bound to sdkDependencies
        // and the AppLovin country info.
        val adDisplayer = AdDisplayerImpl(
            initialConfig.mediatorConfig, AdManagerFactory(sdkDependencies, maxWrapper), mediationEnricher
        )
        val dalvaVelConfig = initialConfig.dalvaVelConfig
        // The adapter order inside DalvaVelProviders is fixed by createAdapters, not by this call.
        val dalvaVelProviders = createAdapters(
            sdkDependencies,
            adMobWrapper,
            bidMachineWrapper,
            miterixWrapper,
            unityWrapper,
            ironSourceWrapper
        )
        // The adapter bundle and dalvaVelConfig both come from the same initial config.
        val interstitialAdFactory: InterstitialAdFactory =
            InterstitialAdFactoryImpl(dalvaVelProviders, dalvaVelConfig)
        // The first flag keeps its default value.
        val featureToggle = FeatureToggleImpl(
            serverEnabled = initialConfig.isEnabled, log = InterstitialAnalyticsModule
        )
        // The value is typed to the ImpressionCounter interface, and SdkComponents stores it as
        // impressionIdHolder.
        val impressionState: ImpressionCounter = ImpressionState(InterstitialAnalyticsModule)
        // Retry timing combines the configured strategy with the connection and foreground
        // trackers, which are the same instances later given to SdkComponents.
        val retryStrategy = ListRetryStrategy(
            initialConfig.retryStrategy, connectionManager, applicationTracker
        )
        // Attempt reports go to the same analytics consumer that appDependencies holds.
        val interstitialEvents = InterstitialEventLogger(
            AttemptAnalyticsReporter(analytics), appDependencies
        )
        // Each call creates a new state machine, which SdkComponents exposes as callback.
        val stateMachine = InterstitialStateMachine()
        // The arguments are positional and must follow the SdkComponents constructor order. For
        // the types to check, settings must be a SessionCounters and the toggle, retry and logger
        // implementations must match their interfaces.
        val components = SdkComponents(
            featureToggle,
            impressionState,
            retryStrategy,
            initialConfig,
            adDisplayer,
            interstitialAdFactory,
            interstitialEvents,
            adStats,
            stateMachine,
            calendar,
            applicationTracker,
            activityTracker,
            connectionManager,
            settings,
            gameDataController,
            stability
        )
        // The controller gets only the components bundle; it reaches sdkDependencies indirectly,
        // through the displayer and the adapter factory.
        return InterstitialAdController(components)
    }

    /**
     * Wraps each network handle in its interstitial adapter type before bundling them all with
     * providerDi.
     */
    fun createAdapters(
        providerDi: LoggerDependencies,
        adMobWrapper: AdMobNetworkApi,
        bidMachineWrapper: BidMachineNetwork,
        miterixWrapper: MiterixConfig,
        unityWrapper: UnityProvider,
        ironSourceWrapper: IronSourceConfig
    ): DalvaVelProviders {
        return DalvaVelProviders(
            providerDi,
            AdMobInterstitialConfig(adMobWrapper),
            BidMachineNetworkAdapter(bidMachineWrapper),
            MiterixInterstitialConfig(miterixWrapper),
            UnityAdConfig(unityWrapper),
            IronSourceProvider(ironSourceWrapper)
        )
    }
}
