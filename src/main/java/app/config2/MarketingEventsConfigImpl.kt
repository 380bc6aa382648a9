/*
 * Immutable MarketingEventsConfig of eight integers; dcFinishedInXDays and adClicksInXDays each
 * split into an X and an N value.
 */
package app.config2

data class MarketingEventsConfigImpl(
    override val hardGamesFinishedN: Int,
    override val sessionEachDaysN: Int,
    override val finishGameEachDaysN: Int,
    override val dcFinishedInXDaysX: Int,
    override val dcFinishedInXDaysN: Int,
    override val adClicksInXDaysX: Int,
    override val adClicksInXDaysN: Int,
    override val gamesFinishedN: Int,
) : MarketingEventsConfig {
}
