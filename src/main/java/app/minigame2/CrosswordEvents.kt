package app.minigame2

import analytics4.AnalyticsManager
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.analytics.event.Event

/**
 * Event logger for minigame.
 */
object CrosswordEvents {

    /**
     * Fetched once, when this object is first used.
     */
    val analytics = AnalyticsManager.getInstance()

    /**
     * Fire on start
     *
     * @param levelId optional
     */
    fun logStart(levelId: String = "1") {
        Event
            .EventBuilder(AnalyticsEvent.more_screen_crossword_start.toString())
            .putEnumValue(EventParam.levelId, levelId)
            .build()
            .send(analytics)
    }

    /**
     * Fire on finish
     *
     * @param levelId optional
     * @param mistakes number of mistakes
     */
    fun logFinish(levelId: String = "1", mistakes: Int, time: Long) {
        Event
            .EventBuilder(AnalyticsEvent.more_screen_crossword_finish.toString())
            .putEnumInt(EventParam.count_mistakes, mistakes)
            .putEnumLong(EventParam.time_1s, time)
            .putEnumValue(EventParam.levelId, levelId)
            .build()
            .send(analytics)
    }

}
