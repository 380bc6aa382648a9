/*
 * Wraps the banner mapper's Smaato config in the top-level Smaato config result.
 */
package dalvavel

import ads.config2.AdsConfigDto
import app.ads.smaato.SmaatoConfig
import app.ads.smaato.SmaatoConfigImpl

/**
 * Adapts [AdsConfigDto] to [SmaatoConfig].
 */
internal class DalvaVelResponseAdapter(
    private val dalvaVelConfigMapper: BriroVikConfigMapper = BriroVikConfigMapper()
) {

    fun toResult(dto: AdsConfigDto?): SmaatoConfig {
        val config = dalvaVelConfigMapper.toConfig(dto)
        // The outer enabled flag copies the inner config's flag, so the two always agree.
        return SmaatoConfigImpl(config.isEnabled, config)
    }
}
