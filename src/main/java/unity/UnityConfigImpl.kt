package unity

import eltanex.EltaNexConfig

internal data class UnityConfigImpl(
        override val isEnabled: Boolean,
        override val gameId: String,
        private val dalvaVelInterstitialConfig: EltaNexConfig,
        private val dalvaVelRewardedConfig: EltaNexConfig,
) : UnityConfig {

    /**
     * Interface names map to private constructor fields; copy() still takes the dalvaVel-prefixed
     * names.
     */
    override val interstitialConfig: EltaNexConfig
        get() = dalvaVelInterstitialConfig

    override val rewardedConfig: EltaNexConfig
        get() = dalvaVelRewardedConfig

}
