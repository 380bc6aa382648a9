package app.config2

/**
 * Thresholds of the one-time marketing milestones: each N is a count, each X a window in days.
 */
interface MarketingEventsConfig {
    val hardGamesFinishedN: Int
    val sessionEachDaysN: Int
    val finishGameEachDaysN: Int
    val dcFinishedInXDaysX: Int
    val dcFinishedInXDaysN: Int
    val adClicksInXDaysX: Int
    val adClicksInXDaysN: Int
    val gamesFinishedN: Int
}
