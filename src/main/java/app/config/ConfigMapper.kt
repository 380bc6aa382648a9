/*
 * Builds an AppLovinConfig from an optional ads DTO, reading only the Amazon network section; a
 * missing DTO or section leaves the key and slot fields null.
 */
package app.config

import adapter.applovin.AppLovinConfig
import ads.config2.AdsConfigDto
import app.android.isNotNullOrEmpty

class ConfigMapper {
    fun map(dto: AdsConfigDto?): AppLovinConfig {
        val fallbackConfig = dto?.networksConfig?.amazonConfig?.maxAdapterConfig
        val appKey = dto?.networksConfig?.amazonConfig?.appKey
        // Only the appKey check decides enabled; the slot ids have no effect on it.
        return AppLovinConfig(
            enabled = appKey.isNotNullOrEmpty(),
            appKey = appKey,
            bannerSlotUuid = fallbackConfig?.bannerSlotUuid,
            interSlotUuid = fallbackConfig?.interstitialSlotUuid,
            interVideoSlotUuid = fallbackConfig?.interstitialVideoSlotUuid,
            rewardedSlotUuid = fallbackConfig?.rewardedSlotUuid,
        )
    }

}
