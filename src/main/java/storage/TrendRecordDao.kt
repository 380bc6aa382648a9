/*
 * Looks up one TrendRecord by name, returning null when none matches.
 */
package storage

import androidx.room.Dao
import androidx.room.Query

@Dao
internal interface TrendRecordDao {
    @Query("SELECT * FROM TrendRecord WHERE name = :name LIMIT 1")
    fun get(name: String): TrendRecord?
}
