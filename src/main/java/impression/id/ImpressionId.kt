package impression.id

import app.analytics.event.Event
import impression.BidParams
import java.util.UUID

/**
 * A fresh random id per impression cycle; toString gives the id, as the logs print it.
 */
class ImpressionId(override val id: String = UUID.randomUUID().toString()) : BidParams {

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        eventBuilder.putString("impression_id", id)
    }

    override fun equals(other: Any?): Boolean = other is ImpressionId && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = id
}
