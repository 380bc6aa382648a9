/*
 * Holds every collaborator the interstitial controller needs as read-only references, filled in
 * once by SdkComponentFactory.createSdk. Several property names differ from their types.
 * retryTimeout is a RetryStrategy, mediatorManager is the AdDisplayerImpl and dalvaVelManager is
 * the adapter factory. callback is the state machine, and settings is typed as SessionCounters.
 */
package app.di

import activity.lifecycle.ActivityProvider
import ads.AdTimestampSource
import ads.interstitial.InterstitialAdFactory
import app.ads.interstitial.InterstitialStateMachine
import app.ads.interstitial.SessionCounters
import app.ads.manager.AdDisplayerImpl
import app.attempt.AttemptCounter
import app.control.FeatureToggle
import app.control.RetryStrategy
import app.interstitial.InterstitialEvents
import app.network.ConnectionManager
import app.stability.StabilityInfoSource
import app.state.ForegroundSource
import calendar.Calendar2
import impression.ImpressionCounter
import interstitial.InterstitialConfig

/**
 * Only references are held here, with no behavior, so the factory must pass fully built instances.
 */
class SdkComponents(
    val toggle: FeatureToggle,
    val impressionIdHolder: ImpressionCounter,
    val retryTimeout: RetryStrategy,
    val initialConfig: InterstitialConfig,
    val mediatorManager: AdDisplayerImpl,
    val dalvaVelManager: InterstitialAdFactory,
    val logger: InterstitialEvents,
    val adStats: AdTimestampSource,
    val callback: InterstitialStateMachine,
    val calendar: Calendar2,
    val applicationTracker: ForegroundSource,
    val activityTracker: ActivityProvider,
    val connectionManager: ConnectionManager,
    val settings: SessionCounters,
    val gameDataController: AttemptCounter,
    val stability: StabilityInfoSource
)
