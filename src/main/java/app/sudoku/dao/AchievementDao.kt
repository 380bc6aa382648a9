/*
 * Room access to Achievement rows through RxJava types: lists ordered by position, inserts,
 * progress updates, distinct conditions and a row count.
 */
package app.sudoku.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrafen.sudoku.achievement.Achievement
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface AchievementDao {

    @Query("SELECT * FROM Achievement ORDER BY position ASC")
    fun get(): Single<List<Achievement>>

    @Query("SELECT * FROM Achievement WHERE state != 2 ORDER BY position ASC")
    fun getUnfinishedAchievements(): Single<List<Achievement>>

    /**
     * ABORT makes the Completable fail when the row conflicts with a stored one, and the stored
     * row is left unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertAchievement(data: Achievement): Completable

    /**
     * Sets progress, state and date in one statement; an id with no row changes nothing and still
     * completes.
     */
    @Query("UPDATE Achievement SET progress = :progress, state = :state, date = :date  WHERE id = :id")
    fun updateProgress(id: String, progress: Int, state: Int, date: String?): Completable

    /**
     * DISTINCT keeps one entry for each condition, however many achievements share it.
     */
    @Query("SELECT DISTINCT condition FROM Achievement ORDER BY position ASC")
    fun getAchievementConditions(): Single<List<String>>

    /**
     * COUNT(*) always yields one row, so this emits 0 on an empty table rather than completing
     * empty.
     */
    @Query("SELECT COUNT(*) FROM Achievement")
    fun getCount(): Maybe<Int>

}
