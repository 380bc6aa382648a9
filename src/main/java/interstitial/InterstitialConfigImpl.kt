/*
 * Holds one immutable set of interstitial settings as a data class, so equal field values compare
 * equal and copy() can change single settings.
 */
package interstitial

import app.auction2.DalvaVelConfig
import app.mediation.MediatorConfig

/**
 * threadCountLimit is the only nullable setting; every other value must be given.
 */
internal data class InterstitialConfigImpl(
        override val isEnabled: Boolean,
        override val showWithoutConnection: Boolean,
        override val retryStrategy: List<Long>,
        override val placements: Set<String>,
        override val delay: Long,
        override val rewardedDelay: Long,
        override val shouldWaitDalvaVel: Boolean,
        override val gameDataConfig: InterstitialGameDataConfig,
        override val mediatorConfig: MediatorConfig,
        override val dalvaVelConfig: DalvaVelConfig,
        override val threadCountLimit: Int?
) : InterstitialConfig
