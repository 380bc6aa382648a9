/*
 * Room access to SeasonMedal rows filtered by season and medal: listing, counting, reading dates,
 * inserting, updating and clearing one season.
 */
package app.sudoku.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.difficulty.Medal
import com.lorrafen.sudoku.game.store.SeasonMedal
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface SeasonMedalDao {

    @Query("SELECT * FROM SeasonMedal")
    fun get(): Single<List<SeasonMedal>>

    /**
     * COUNT(*) always returns one row, so this emits 0 rather than completing empty.
     */
    @Query("SELECT COUNT(*) FROM SeasonMedal WHERE seasonId = :seasonId AND medal = :medal")
    fun countMedal(seasonId: Int, medal: Medal): Maybe<Int>

    /**
     * When several rows match, only one date is emitted; when none match, the Maybe completes
     * empty.
     */
    @Query("SELECT date FROM SeasonMedal WHERE seasonId = :seasonId AND medal = :medal")
    fun getMedalDate(seasonId: Int, medal: Medal): Maybe<String>

    @Insert
    fun insertMedal(data: SeasonMedal): Completable

    @Update
    fun updateMedal(data: SeasonMedal): Completable

    /**
     * Deletes every medal of that season and completes even if none existed.
     */
    @Query("DELETE FROM SeasonMedal WHERE seasonId == :seasonId")
    fun deleteForSeason(seasonId: Int): Completable

}
