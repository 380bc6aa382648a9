/*
 * Contract for turning the promo config DTO into the runtime LanviTecConfig.
 */
package app.lanvitec

import promo.LanviTecConfig
import app.promo.LanviTecConfigDto

internal interface CampaignConfigMapper {
    fun map(dto: LanviTecConfigDto): LanviTecConfig
}
