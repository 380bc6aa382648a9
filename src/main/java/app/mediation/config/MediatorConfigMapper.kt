/*
 * Turns the optional ads config DTO into a MaxConfig. Each ad format is delegated to its own
 * mapper, and the shared mediator fields, disabled-network lists and an Amazon adapter config
 * produced by ConfigMapper are copied in. Every mapper is a constructor parameter with a default
 * instance, so tests can pass a replacement. The caller supplies isUsed, while the
 * creative-debugger flag is read separately.
 */
package app.mediation.config

import ads.config2.AdsConfigDto
import ads.config3.toAdNetworks
import ads.config3.toBooleanOrDefault
import app.config.ConfigMapper
import maxconfig.MaxConfig
import maxconfig.MaxConfigImpl

internal class MediatorConfigMapper(
    val bannerMediatorConfigMapper: BannerMediatorConfigMapper = BannerMediatorConfigMapper(),
    val interMediatorConfigMapper: InterMediatorConfigMapper = InterMediatorConfigMapper(),
    val rewardedMediatorConfigMapper: RewardedMediatorConfigMapper = RewardedMediatorConfigMapper(),
    val amazonMaxAdapterMapper: ConfigMapper = ConfigMapper(),
) {

    /**
     * Member extension, so it can be called only where this mapper is in scope; it reads
     * isCreativeDebuggerEnabled and gives false when any link is null.
     */
    fun AdsConfigDto?.isUsedFlagSet(): Boolean {
        return this
            ?.networksConfig
            ?.maxConfig
            ?.isCreativeDebuggerEnabled
            .toBooleanOrDefault(defaultValue = false)
    }

    /**
     * Builds [MaxConfig] from the config DTO.
     */
    fun buildMediatorConfig(
        dto: AdsConfigDto?,
        isUsed: Boolean,
    ): MaxConfig {

        val bannerMediatorConfig = bannerMediatorConfigMapper.mapBannerConfig(dto)
        val interMediatorConfig = interMediatorConfigMapper.mapInterConfig(dto)
        val rewardedMediatorConfig = rewardedMediatorConfigMapper.mapRewardedConfig(dto)
        val maxConfig = dto?.networksConfig?.maxConfig?.mediatorConfig

        // Example: isUsed true, empty banner id, non-empty inter id gives isEnabled true. With
        // isUsed false the whole config is disabled even if all three ids are set, though each
        // per-format config keeps its own flag.
        return MaxConfigImpl(
            isEnabled = isUsed && (bannerMediatorConfig.isEnabled || interMediatorConfig.isEnabled || rewardedMediatorConfig.isEnabled),
            bannerMediatorConfig = bannerMediatorConfig,
            interMediatorConfig = interMediatorConfig,
            rewardedMediatorConfig = rewardedMediatorConfig,
            sdkExtraParams = maxConfig?.sdkExtraParams ?: emptyMap(),
            bannerDisabledNetworks = maxConfig?.bannerDisabledNetworks.toAdNetworks(),
            interDisabledNetworks = maxConfig?.interDisabledNetworks.toAdNetworks(),
            rewardedDisabledNetworks = maxConfig?.rewardedDisabledNetworks.toAdNetworks(),
            isCreativeDebuggerEnabled = dto.isUsedFlagSet(),
            amazonMaxAdapterConfig = amazonMaxAdapterMapper.map(dto),
        )
    }
}
