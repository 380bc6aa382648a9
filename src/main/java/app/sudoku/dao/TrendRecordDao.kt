/*
 * Room access to TrendRecord rows looked up by name, with synchronous and RxJava forms of the read
 * and of the replace-on-conflict write.
 */
package app.sudoku.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.difficulty.TrendRecord
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
interface TrendRecordDao {

    @Query("SELECT * FROM TrendRecord WHERE name = :name")
    fun getTrendRecord(name: String): TrendRecord

    /**
     * Completes empty for a name with no row.
     */
    @Query("SELECT * FROM TrendRecord WHERE name = :name")
    fun get(name: String): Maybe<TrendRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrendRecord(record: TrendRecord): Completable

    /**
     * Synchronous form of insertTrendRecord; REPLACE removes the conflicting row before inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceTrendRecord(record: TrendRecord)

    /**
     * Completes normally even when no row has that name.
     */
    @Query("DELETE FROM TrendRecord WHERE name = :name")
    fun delete(name: String): Completable
}
