/*
 * Wraps the DAO so that every write also updates the batch count. Known changes are sent as
 * deltas. Changes whose size cannot be worked out from the arguments trigger a full sync from the
 * DAO instead.
 */
package eventbatch

import eventstore.EventDbo
import io.reactivex.Observable

internal class BatchedEventRepository(
    private val dao: EventDao,
    private val batchCountController: BatchCountController,
) : BatchEventStore {

    override fun insert(event: EventDbo): Long {
        val result = dao.insert(event)
        // Only non-immediate rows match the count query, so immediate inserts leave the count
        // alone.
        if (!event.isImmediate) {
            notifyCountChanged(+1)
        }
        return result
    }

    override fun getBatch(batchSize: Int): List<EventDbo> {
        return dao.getBatch(batchSize)
    }

    override fun getById(eventId: Long): EventDbo? {
        return dao.getById(eventId)
    }

    override fun countNonImmediate(): Long {
        return dao.countNonImmediate()
    }


    override fun observeCount(): Observable<Long> {
        return batchCountController.observeCount()
    }

    override fun update(event: EventDbo) {
        // The row is always saved as non-immediate, and the count is raised by one.
        dao.update(event.copy(isImmediate = false))
        notifyCountChanged(+1)
    }

    override fun delete(event: EventDbo) {
        dao.delete(event)
        if (!event.isImmediate) {
            notifyCountChanged(-1)
        }
    }

    override fun deleteOlderThan(timestamp: Long): Int {
        // The number of deleted rows does not say how many of them were non-immediate, so the
        // count is taken again from the table.
        val removedCount = dao.deleteOlderThan(timestamp)
        batchCountController.syncCount()
        return removedCount
    }

    override fun deleteEvents(events: List<EventDbo>) {
        dao.deleteEvents(events)
        // Every listed event is subtracted whatever its flag. If the count would go below zero,
        // the controller syncs again.
        notifyCountChanged(-events.size)
    }

    override fun clearImmediateFlags() {
        // Clearing the flags turns an unknown number of rows into counted rows, so a sync is
        // needed.
        dao.clearImmediateFlags()
        batchCountController.syncCount()
    }

    override fun deleteAll() {
        dao.deleteAll()
        // The table is empty, so zero is set directly with no query.
        batchCountController.reset()
    }

    private fun notifyCountChanged(value: Int) {
        batchCountController.onEventCountChanged(value)
    }
}
