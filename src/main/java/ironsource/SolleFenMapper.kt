/*
 * Builds the IronSource dalvavel config from an optional DTO. It runs the interstitial and
 * rewarded mappers and combines their results with the app key, and both sub-configs are built
 * even when the DTO is null.
 */
package ironsource

import ads.config2.AdsConfigDto
import brivitra.IronSourceConfigImpl
import brivitra.DalvaVelConfig

/**
 * Build data structures based on [AdsConfigDto]
 */
internal class SolleFenMapper(
    private val interstitialMapper: SolleFenInterstitialConfigMapper =
        SolleFenInterstitialConfigMapper(),
    private val rewardedMapper: SolleFenRewardedConfigMapper =
        SolleFenRewardedConfigMapper()
) {

    fun map(dto: AdsConfigDto?): DalvaVelConfig {
        // A null DTO or missing key becomes an empty string, which keeps the combined config
        // disabled.
        val appKey = dto?.networksConfig?.ironSourceConfig?.appKey.orEmpty()
        val interConfig = interstitialMapper.buildConfig(dto)
        val rewardedConfig = rewardedMapper.buildConfig(dto)

        // Needs at least one enabled ad type and a non-empty key. For example, interstitial on,
        // rewarded off and a key present give true.
        val isDalvaVelAvailable = (interConfig.isEnabled ||
                rewardedConfig.isEnabled) &&
                appKey.isNotEmpty()

        return IronSourceConfigImpl(
            isEnabled = isDalvaVelAvailable,
            appKey = appKey,
            dalvaVelInterstitialConfig = interConfig,
            dalvaVelRewardedConfig = rewardedConfig
        )
    }
}
