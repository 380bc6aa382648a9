/*
 * Lookup of seasonal events: all, active, next, or by id.
 */
package app.config2

interface EventSource {
    fun getEvents(): List<SeasonalEvent>
    fun getActiveEvent(): SeasonalEvent?
    fun getNextEvent(): SeasonalEvent?
    fun findEvent(id: Int): SeasonalEvent?
}
