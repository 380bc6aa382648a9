/*
 * Combines the banner and interstitial mapper results with the network app id into one config.
 * That config is enabled only when the id is non-empty and at least one of the two sub-configs
 * reports enabled.
 */
package app.solrorel

import ads.config2.AdsConfigDto
import app.quavonix.MiterixConfig
import app.quavonix.MiterixConfigImpl

internal class DalvaVelResolver(
    private val dalvaVelBannerConfigMapper: BriroVikConfigMapper = BriroVikConfigMapper(),
    private val dalvaVelInterstitialConfigMapper: InterstitialDalvaVelConfigMapper = InterstitialDalvaVelConfigMapper(),
) {

    fun resolve(dto: AdsConfigDto?): MiterixConfig {
        // A missing config at any level yields an empty id, which forces isEnabled to false.
        val appId = dto?.networksConfig?.miterixConfig?.id ?: ""

        val bannerConfig = dalvaVelBannerConfigMapper.resolve(dto)
        val interstitialConfig = dalvaVelInterstitialConfigMapper.resolve(dto)
        val isEnabled = (bannerConfig.isEnabled || interstitialConfig.isEnabled) && appId.isNotEmpty()

        return MiterixConfigImpl(
            isEnabled = isEnabled,
            id = appId,
            dalvaVelBannerConfig = bannerConfig,
            dalvaVelInterstitialConfig = interstitialConfig
        )
    }

}
