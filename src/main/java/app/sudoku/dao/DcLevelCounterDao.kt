/*
 * Reads and stores DcLevelCounter rows looked up by complexity string through Room.
 */
package app.sudoku.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.difficulty.DcLevelCounter
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
interface DcLevelCounterDao {

    /**
     * Completes empty when no row has that complexity.
     */
    @Query("SELECT * FROM DcLevelCounter WHERE complexity = :complexity")
    fun get(complexity: String): Maybe<DcLevelCounter>

    /**
     * REPLACE overwrites a conflicting row, so the same call serves as both insert and update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLevelCounter(data: DcLevelCounter): Completable

}
