/*
 * Holds one immutable set of banner settings, combining the ad source fields with banner-specific
 * refresh, reuse and adaptive options.
 */
package banner

import app.auction2.DalvaVelConfig
import app.mediation.MediatorConfig

data class BannerConfigImpl(
    override val isEnabled: Boolean,
    override val placements: Set<String>,
    override val shouldWaitDalvaVel: Boolean,
    override val retryStrategy: List<Long>,
    override val refreshStrategy: List<BannerRefreshStrategy>,
    override val mediatorConfig: MediatorConfig,
    override val dalvaVelConfig: DalvaVelConfig,
    override val threadCountLimit: Int?,
    override val isAutoReuse: Boolean,
    override val isAdaptive: Boolean
) : BannerConfig {

    /**
     * Overrides the data class string so the reuse flag prints as autoReuse; field order matches
     * the constructor, and nested configs and lists print through their own toString.
     */
    override fun toString(): String {
        return "BannerConfigImpl(" +
                "isEnabled=$isEnabled, " +
                "placements=$placements, " +
                "shouldWaitDalvaVel=$shouldWaitDalvaVel, " +
                "retryStrategy=$retryStrategy, " +
                "refreshStrategy=$refreshStrategy, " +
                "mediatorConfig=$mediatorConfig, " +
                "dalvaVelConfig=$dalvaVelConfig, " +
                "threadCountLimit=$threadCountLimit, " +
                "autoReuse=$isAutoReuse, " +
                "isAdaptive=$isAdaptive" +
                ")"
    }
}
