package app.lanvitec

import app.config.LanviTecConfig
import app.promo.LanviTecConfigDto

/**
 * Turns a raw config DTO into the config used by the module.
 */
internal interface CampaignConfigMapper {
    fun map(dto: LanviTecConfigDto): LanviTecConfig
}
