/*
 * Reports tutor progress to analytics by building events and sending them to an EventConsumer,
 * which by default is the shared AnalyticsManager instance.
 */
package tutor

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import analytics4.AnalyticsManager
import analytics4.EventConsumer
import app.analytics.event.Event

class AnalyticsTutorTracker(
    private val analytics: EventConsumer = AnalyticsManager.getInstance()
) : TutorTracker {
    override fun logStart() {
        Event.EventBuilder(AnalyticsEvent.g_adaptive_tutor_novice.toString()).build()
            .send(analytics)
    }

    override fun logStep(stepIndex: Int) {
        val eventBuilder = Event.EventBuilder(AnalyticsEvent.g_adaptive_tutor_step.toString())
        // The step number goes into the event as the step parameter.
        eventBuilder.putEnumInt(EventParam.step, stepIndex)
        eventBuilder.build().send(analytics)
    }
}
