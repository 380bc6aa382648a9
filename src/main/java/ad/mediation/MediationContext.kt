package ad.mediation

import activity.lifecycle.ActivityProvider
import app.control.FeatureToggle
import app.control.RetryStrategy
import app.ixlador.ImpressionRequester
import app.mediation2.MediationAdManager
import app.network.ConnectionManager
import app.rewarded.LoadCounter
import app.rewarded.RewardedStateTracker
import app.rewarded2.RewardedEvents
import app.state.ForegroundSource
import app.stability.StabilityInfoSource
import calendar.Calendar2
import impression.ImpressionCounter
import rewarded.RewardedConfig
import rewarded3.RewardedDalvaVelProvider

/**
 * Holds the dependencies used throughout the rewarded ad flow.
 */
class MediationContext(
    val toggle: FeatureToggle,
    val impressionIdHolder: ImpressionCounter,
    val retryTimeout: RetryStrategy,
    val initialConfig: RewardedConfig,
    val mediatorManager: MediationAdManager,
    val dalvaVelManager: RewardedDalvaVelProvider,
    val lanviTecRewardedManager: ImpressionRequester,
    val logger: RewardedEvents,
    val callback: RewardedStateTracker,
    val connectionManager: ConnectionManager,
    val calendar: Calendar2,
    val activityTracker: ActivityProvider,
    val applicationTracker: ForegroundSource,
    val stability: StabilityInfoSource,
    val settings: LoadCounter,
)
