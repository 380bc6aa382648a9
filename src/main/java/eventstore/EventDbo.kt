package eventstore

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of the events table; id stays 0 until insert, when Room, because of autoGenerate, assigns
 * the generated key.
 */
@Entity(tableName = "events")
data class EventDbo(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,

    /**
     * Time of the event.
     */
    @ColumnInfo(name = "time")
    val timestamp: Long,

    /**
     * Event name.
     */
    @ColumnInfo(name = "name")
    val name: String,

    /**
     * Text representation of event data.
     */
    @ColumnInfo(name = "payload_text")
    val payloadText: String,

    /**
     * Indicates if this event is immediate.
     */
    @ColumnInfo(name = "immediate_event")
    val isImmediate: Boolean
)
