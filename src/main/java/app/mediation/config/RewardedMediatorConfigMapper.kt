/*
 * Reads the rewarded ad unit id and extra params through the nullable DTO chain; a null anywhere
 * gives a disabled config.
 */
package app.mediation.config

import ads.config2.AdsConfigDto
import maxconfig.MediatorConfig

internal class RewardedMediatorConfigMapper : BaseMediatorConfigMapper() {

    fun mapRewardedConfig(dto: AdsConfigDto?): MediatorConfig {
        val maxConfig = dto?.networksConfig?.maxConfig?.mediatorConfig
        return createMediatorConfig(
            adUnitId = maxConfig?.rewardedAdUnitId,
            extraParams = maxConfig?.rewardedExtraParams,
        )
    }
}
