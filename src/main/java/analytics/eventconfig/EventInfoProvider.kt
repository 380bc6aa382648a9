package analytics.eventconfig

import app.analytics.event.EventInfo

/**
 * Provider of [EventInfo] by event name
 */
internal interface EventInfoProvider {
    companion object {
        /**
         * Used before any config parses, so every lookup misses.
         */
        fun createEmpty(): EventInfoProvider = MapEventInfoProvider(emptyMap())
    }

    val eventInfoMap: Map<String, EventInfo>
}
