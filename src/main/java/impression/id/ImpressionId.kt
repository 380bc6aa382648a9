package impression.id

import app.analytics.event.Event
import impression.BidParams
import java.util.UUID

/**
 * A fresh random id per impression cycle; toString gives the id, as the logs print it.
 */
class ImpressionId(private val value: String = UUID.randomUUID().toString()) : BidParams {

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        eventBuilder.putString("impression_id", value)
    }

    override fun equals(other: Any?): Boolean = other is ImpressionId && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
