/*
 * Maps the seasonal-events list of an external config DTO to an array, with one
 * SeasonalEventMapper call per element.
 */
package app.config.mapping

import app.config2.SeasonalEvent
import game.config.ExternalConfigDto

class SeasonalConfigMapper(
    private val seasonalEventMapper: SeasonalEventMapper = SeasonalEventMapper()
) {
    /**
     * A null DTO or a null list yields an empty array.
     */
    fun toSeasonalEvents(dto: ExternalConfigDto?): Array<SeasonalEvent> {
       return dto?.seasonalEvents?.map { eventDto ->
            seasonalEventMapper.toSeasonalEvent(eventDto = eventDto)
        }?.toTypedArray() ?: emptyArray()
    }
}
