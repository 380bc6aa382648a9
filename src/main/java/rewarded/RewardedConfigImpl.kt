/*
 * Immutable data-class holder for rewarded settings; each overridden property comes straight from
 * the constructor, so the generated equals, hashCode and copy cover all eight.
 */
package rewarded

import app.auction2.DalvaVelConfig
import app.mediation.MediatorConfig

internal data class RewardedConfigImpl(
    override val isEnabled: Boolean,
    override val showWithoutConnection: Boolean,
    override val retryStrategy: List<Long>,
    override val placements: Set<String>,
    override val shouldWaitDalvaVel: Boolean,
    override val mediatorConfig: MediatorConfig,
    override val dalvaVelConfig: DalvaVelConfig,
    override val threadCountLimit: Int?
) : RewardedConfig
