package impression

import app.events3.EventContributor

/**
 * Identifies one ad impression cycle: every request, result and event of that cycle carries it,
 * and contributeEvents puts it into each event of the cycle.
 */
interface BidParams : EventContributor {

    /**
     * The cycle's id as text.
     */
    val id: String
}
