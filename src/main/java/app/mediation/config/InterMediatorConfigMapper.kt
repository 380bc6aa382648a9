/*
 * Reads the interstitial ad unit id and extra params through the nullable DTO chain; a null
 * anywhere gives a disabled config.
 */
package app.mediation.config

import ads.config2.AdsConfigDto
import maxconfig.MediatorConfig

internal class InterMediatorConfigMapper : BaseMediatorConfigMapper() {

    fun mapInterConfig(dto: AdsConfigDto?): MediatorConfig {
        val maxConfig = dto?.networksConfig?.maxConfig?.mediatorConfig
        return createMediatorConfig(
            adUnitId = maxConfig?.interAdUnitId,
            extraParams = maxConfig?.interExtraParams,
        )
    }
}
