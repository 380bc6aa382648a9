package ets

import app.events2.EtsEvent

/**
 * Ets event tracker.
 */
internal interface EventTracker {

    /**
     * Tracks the given Ets event.
     */
    fun track(event: EtsEvent)
}
