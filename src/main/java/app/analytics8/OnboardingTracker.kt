/*
 * Turns what-is-new and zoom tutorial callbacks into analytics events. Each method builds one
 * Event named after an AnalyticsEvent value and sends it straight to the injected EventConsumer,
 * so nothing is held between calls. What-is-new calls attach the item id under EventParam.id. Zoom
 * tutorial calls, except show, attach the passed time under time_s.
 */
package app.analytics8

import analytics4.EventConsumer
import app.analytics.event.Event
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam

class OnboardingTracker(private val analytics: EventConsumer) : WhatIsNewTracker, ZoomTutorialTracker {

    override fun logShown(id: String) {
        Event.EventBuilder(AnalyticsEvent.wn_show.toString())
            .putEnumValue(EventParam.id, id)
            .build()
            .send(analytics)
    }

    override fun logPressed(id: String) {
        Event.EventBuilder(AnalyticsEvent.wn_press.toString())
            .putEnumValue(EventParam.id, id)
            .build()
            .send(analytics)
    }

    override fun logZoomTutorialShow() {
        Event.EventBuilder(AnalyticsEvent.zoom_tutorial_show.toString())
            .build()
            .send(analytics)
    }

    /**
     * The time is sent as given under time_s and is not converted here, so callers must already
     * pass it in the unit that key expects.
     */
    override fun logZoomTutorialBack(time: Long) {
        Event.EventBuilder(AnalyticsEvent.zoom_tutorial_back.toString())
            .putEnumLong(EventParam.time_s, time)
            .build()
            .send(analytics)
    }

    override fun logZoomTutorialNext(time: Long) {
        Event.EventBuilder(AnalyticsEvent.zoom_tutorial_next.toString())
            .putEnumLong(EventParam.time_s, time)
            .build()
            .send(analytics)
    }

    override fun logZoomTutorialTryNow(time: Long) {
        Event.EventBuilder(AnalyticsEvent.zoom_tutorial_try_now.toString())
            .putEnumLong(EventParam.time_s, time)
            .build()
            .send(analytics)
    }

    override fun logClosed(id: String) {
        Event.EventBuilder(AnalyticsEvent.wn_close.toString())
            .putEnumValue(EventParam.id, id)
            .build()
            .send(analytics)
    }

    /**
     * Close is the only event that carries two parameters: the elapsed time and the page the user
     * was on when leaving.
     */
    override fun logZoomTutorialClose(time: Long, page: Int) {
        Event.EventBuilder(AnalyticsEvent.zoom_tutorial_close.toString())
            .putEnumLong(EventParam.time_s, time)
            .putEnumInt(EventParam.page, page)
            .build()
            .send(analytics)
    }

}
