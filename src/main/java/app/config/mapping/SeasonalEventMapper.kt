package app.config.mapping

import app.config2.SeasonalEvent
import app.config2.SeasonalEventImpl
import app.config2.mapType
import app.config2.valueInRangeOrDefault
import app.seasons.SeasonType
import app.ui.TimeUtils
import game.config.SeasonalEventDto

class SeasonalEventMapper {
    /**
     * A null eventDto still yields an event. A type that does not parse becomes MAP, and
     * analyticsId is passed on as given, possibly null.
     */
    fun toSeasonalEvent(eventDto: SeasonalEventDto?): SeasonalEvent {
        // id defaults to 0. All four time fields go through TimeUtils.parseTime, null input
        // included (as "", which parses to 0).
        return SeasonalEventImpl(
            id = valueInRangeOrDefault(value = eventDto?.id, defaultValue = 0),
            analyticsId = eventDto?.analyticsId,
            type = eventDto?.type.mapType() ?: SeasonType.MAP,
            start = TimeUtils.parseTime(eventDto?.start ?: ""),
            end = TimeUtils.parseTime(eventDto?.end ?: ""),
            comingSoon = TimeUtils.parseTime(eventDto?.comingSoon ?: ""),
            mutedAfter = TimeUtils.parseTime(eventDto?.mutedAfter ?: ""),
            // Only 0, 1 and 2 are known onboarding types; anything else maps to 0
            onBoardingType = when(eventDto?.onBoardingType) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 0
            }
        )
    }
}
