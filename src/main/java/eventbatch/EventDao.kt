/*
 * Room access to the events table. Rows with immediate_event = 0 are the batched ones, and both
 * the batch query and the count query use that filter, so the count matches what batches can
 * return.
 */
package eventbatch

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import eventstore.EventDbo

@Dao
interface EventDao {
    @Insert
    fun insert(event: EventDbo): Long

    /**
     * There is no ORDER BY, so which rows fill the batch is not fixed by the query.
     */
    @Query("SELECT * FROM events WHERE immediate_event = 0 LIMIT :batchSize")
    fun getBatch(batchSize: Int): List<EventDbo>

    @Query("SELECT * FROM events WHERE id = :eventId")
    fun getById(eventId: Long): EventDbo?

    @Query("SELECT COUNT(*) FROM events WHERE immediate_event = 0")
    fun countNonImmediate(): Long

    /**
     * Rows with other flag values are left as they are.
     */
    @Query("UPDATE events SET immediate_event = 0 WHERE immediate_event = 1")
    fun clearImmediateFlags()

    @Query("DELETE FROM events")
    fun deleteAll()

    @Delete
    fun delete(event: EventDbo)

    @Delete
    fun deleteEvents(events: List<EventDbo>)

    @Update
    fun update(event: EventDbo)

    /**
     * The comparison is strict, so events stamped exactly at timestamp are kept. The return value
     * is the number of rows removed.
     */
    @Query("DELETE FROM events WHERE time < :timestamp")
    fun deleteOlderThan(timestamp: Long): Int
}
