/*
 * Maps the internal-promo section of an external config DTO to InternalPromoConfig. let runs
 * without a safe call, so a null DTO or section still yields enabled true and interval 7, with the
 * interval widened to Long first.
 */
package app.config.mapping

import app.config2.InternalPromoConfig
import app.config2.InternalPromoConfigImpl
import app.config2.intToBooleanOrDefault
import app.config2.valueInRangeOrDefault
import game.config.ExternalConfigDto

class InternalPromoConfigMapper {
    fun toInternalPromoConfig(dto: ExternalConfigDto?): InternalPromoConfig =
        dto?.internalPromoConfig.let { internalPromoConfigDto ->
            InternalPromoConfigImpl(
                enabled = intToBooleanOrDefault(value = internalPromoConfigDto?.enabled, defaultValue = true),
                interval = valueInRangeOrDefault(value = internalPromoConfigDto?.interval?.toLong(), defaultValue = 7),
            )
        }
}
