/*
 * Room row for one trend, keyed by a unique name, holding numeric, real and optional string values
 * plus a time point.
 */
package storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class TrendRecord(
        @PrimaryKey var name: String,
        @ColumnInfo var valueNumeric: Long,
        @ColumnInfo var valueReal: Float,
        @ColumnInfo var valueString: String?,
        @ColumnInfo var timePoint: Long
)
