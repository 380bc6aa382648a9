/*
 * Sends screen-view and screen-action events to an EventConsumer, which defaults to the
 * AnalyticsManager singleton. It implements EventSink's wrong-solution callbacks by routing them
 * through these two events with the screen name "wrong_solution". These builders skip
 * AnalyticsEvent.addEventParams, so no segment or level_num is ever added here.
 */
package app.analytics3

import android.content.Context
import android.os.Bundle
import analytics4.AnalyticsManager
import analytics4.EventConsumer
import app.analytics.event.Event
import app.ui.isInPortrait

class AnalyticsSender(
    private val context: Context,
    private val analytics: EventConsumer = AnalyticsManager.getInstance(),
) : EventSink {

    fun logScreen(screen: String, placement: String) {
        // Orientation is worked out at call time from the context, so it reflects the screen's
        // current rotation.
        Event.EventBuilder(AnalyticsEvent.g_screen.toString())
            .putEnumValue(EventParam.screen, screen)
            .putEnumValue(EventParam.placement, placement)
            .putEnumValue(EventParam.orientation, orientation())
            .build()
            .send(analytics)
    }

    fun logScreenAction(screen: String, params: Bundle) {
        // The screen value is put first, then every entry of the caller's Bundle is added.
        Event.EventBuilder(AnalyticsEvent.g_screen_action.toString())
            .putEnumValue(EventParam.screen, screen)
            .putAll(params)
            .build()
            .send(analytics)
    }

    override fun logWrongSolution(
        action: String,
        contentId: String,
        difficulty: String,
        mode: String
    ) {
        // Keys are the EventParam names, and all four values are sent as strings.
        val params = Bundle().apply {
            putString(EventParam.action.toString(), action)
            putString(EventParam.content_id.toString(), contentId)
            putString(EventParam.difficulty.toString(), difficulty)
            putString(EventParam.mode.toString(), mode)
        }
        logScreenAction("wrong_solution", params)
    }

    override fun logWrongSolutionShown(placement: String) {
        logScreen("wrong_solution", placement)
    }

    /**
     * Any state that isPortrait does not report is logged as "landscape".
     */
    fun orientation(): String {
        return if (context.isInPortrait) "portrait"
        else "landscape"
    }
}
