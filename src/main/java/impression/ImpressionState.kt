/*
 * Holds an impression count and its current ImpressionId. Each change of id is logged, and reset
 * starts a new id with the count at zero.
 */
package impression

import app.logging.TaggedLogger

import impression.id.ImpressionId

class ImpressionState(private val log: TaggedLogger) : ImpressionCounter {
    override var count: Int = 0

    override var id: BidParams = ImpressionId()
        set(value) {
            log.logInfo("Update ImpressionId: $field->$value")
            field = value
        }

    override fun reset() {
        count = 0
        id = ImpressionId()
    }

    override fun increment() {
        count++
    }
}
