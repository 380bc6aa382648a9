/*
 * Maps the marketing-events section of an external config DTO to MarketingEventsConfig by passing
 * each of its eight counters through valueInRangeOrDefault with its own default.
 */
package app.config.mapping

import app.config2.MarketingEventsConfig
import app.config2.MarketingEventsConfigImpl
import app.config2.valueInRangeOrDefault
import game.config.ExternalConfigDto

/**
 * The class holds no state, so one instance can be reused across calls.
 */
class MarketingEventsMapper {
    /**
     * Each field reads through its own null-safe chain, so a null DTO or section gives the
     * defaults: hardGamesFinishedN 1, sessionEachDaysN and finishGameEachDaysN 3, the X of each
     * XDays pair 5 and its N 3, and gamesFinishedN 5.
     */
    fun toMarketingEvents(dto: ExternalConfigDto?): MarketingEventsConfig {
        return MarketingEventsConfigImpl(
            hardGamesFinishedN = valueInRangeOrDefault(
                value = dto?.marketingEventsConfig?.hardGamesFinishedN,
                defaultValue = 1
            ),
            sessionEachDaysN = valueInRangeOrDefault(
                value = dto?.marketingEventsConfig?.sessionEachDaysN,
                defaultValue = 3
            ),
            finishGameEachDaysN = valueInRangeOrDefault(
                value = dto?.marketingEventsConfig?.finishGameEachDaysN,
                defaultValue = 3
            ),
            dcFinishedInXDaysX = valueInRangeOrDefault(
                value = dto?.marketingEventsConfig?.dcFinishedInXDaysX,
                defaultValue = 5
            ),
            dcFinishedInXDaysN = valueInRangeOrDefault(
                value = dto?.marketingEventsConfig?.dcFinishedInXDaysN,
                defaultValue = 3
            ),
            adClicksInXDaysX = valueInRangeOrDefault(
                value = dto?.marketingEventsConfig?.adClicksInXDaysX,
                defaultValue = 5
            ),
            adClicksInXDaysN = valueInRangeOrDefault(
                value = dto?.marketingEventsConfig?.adClicksInXDaysN,
                defaultValue = 3
            ),
            gamesFinishedN = valueInRangeOrDefault(
                value = dto?.marketingEventsConfig?.gamesFinishedN,
                defaultValue = 5
            ),
        )
    }
}
