package app.config

import adapter.applovin.AppLovinConfig
import ads.config2.AdsConfigDto
import app.android.isNotNullOrEmpty

class ConfigMapper {
    fun map(dto: AdsConfigDto?): AppLovinConfig {
        // A null dto or any missing level yields null fields instead of throwing.
        val fallbackConfig = dto?.networksConfig?.appLovinConfig?.fallbackConfig
        val appKey = dto?.networksConfig?.appLovinConfig?.appKey
        // Slot IDs are passed through even when the key check disables the config.
        return AppLovinConfig(
            isEnabled = appKey.isNotNullOrEmpty(),
            appKey = appKey,
            bnrSlotUUID = fallbackConfig?.bnrSlotUUID,
            intSlotUUID = fallbackConfig?.intSlotUUID,
            inter2SlotUUID = fallbackConfig?.inter2SlotUUID,
            rewSlotUUID = fallbackConfig?.rewSlotUUID,
        )
    }

}
