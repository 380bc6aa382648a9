/*
 * Room queries over the SudokuGame table that compute fastest times, best score, latest trend
 * values, play timestamps and counts of finished, perfect or synced games. Many come in pairs: one
 * over dcDate IS NOT NULL rows, and a Local one that needs dcDate IS NULL and matches the given
 * type and complexity strings. Nearly every query keeps only seasonId 0 and the 'COMPLETED' or
 * 'INTERRUPTED' state strings.
 */
package storage

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Methods that return neither Single nor Completable run synchronously on the calling thread; Room
 * rejects such calls on the main thread unless the database allows them.
 */
@Dao
interface GameDao {

    /**
     * The Single emits the current list once and does not emit again when the table changes.
     */
    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL")
    fun observeGames(): Single<List<SudokuGame>>

    /**
     * MIN over no matching rows yields NULL, hence Long?; times below 1000 are skipped, so a table
     * whose only completed time is 500 returns null.
     */
    @Query("SELECT MIN(time) FROM SudokuGame WHERE dcDate IS NOT NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000")
    fun findMinCompletedTime(): Long?

    @Query("SELECT trendValue FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND trendId = 'winrate' ORDER BY lastPlayed DESC LIMIT 1")
    fun findLastTrendValue(): String?

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND seasonId = 0 AND lastPlayed >= :start AND lastPlayed <= :end")
    fun countCompletedInRange(start: Long, end: Long): Int

    /**
     * These latest-row lookups sort by lastPlayed descending and take one row, and return null
     * when nothing matches; which row wins a lastPlayed tie is left to SQLite.
     */
    @Query("SELECT trendId FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND trendId IS NOT NULL ORDER BY lastPlayed DESC LIMIT 1")
    fun findLastTrendId(): String?

    @Query("SELECT trendId FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = :complexity AND type = :type AND trendId IS NOT NULL ORDER BY lastPlayed DESC LIMIT 1")
    fun findLastTrendIdLocal(type: String, complexity: String): String?

    @Query("SELECT lastPlayed FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed < :timestamp ORDER BY lastPlayed DESC LIMIT 1")
    fun findLastPlayedBefore(timestamp: Long): Long?

    @Query("SELECT MIN(time) FROM SudokuGame WHERE complexity = :complexity AND type = :type AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000")
    fun findMinTimeLocal(type: String, complexity: String): Long?

    @Query("SELECT MAX(score) FROM SudokuGame WHERE complexity = :complexity AND type = :type AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND score > 0")
    fun findMaxScore(type: String, complexity: String): Int?

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > :timestamp")
    fun countCompletedAfter(timestamp: Long): Int

    /**
     * Unlike its neighbours, findLastFinishedGame below has no seasonId filter and returns the
     * whole entity.
     */
    @Query("SELECT lastPlayed FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' ORDER BY lastPlayed DESC LIMIT 1")
    fun findLastPlayedCompleted(): Long?

    @Query("SELECT * FROM SudokuGame WHERE state IN ('COMPLETED','INTERRUPTED') ORDER BY lastPlayed DESC LIMIT 1")
    fun findLastFinishedGame(): SudokuGame?

    @Query("SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > :timestamp AND mistakesCountAll > 0")
    fun findLastPlayedWithMistakes(timestamp: Long): Long?

    @Query("SELECT trendValue FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = :complexity AND type = :type AND trendId = 'winrate' ORDER BY lastPlayed DESC LIMIT 1")
    fun findLastTrendValueLocal(type: String, complexity: String): String?

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE state IN ('COMPLETED','INTERRUPTED') AND seasonId = 0 AND dcDate IS NULL AND complexity = :complexity AND type = :type")
    fun countFinishedLocal(type: String, complexity: String): Int

    /**
     * Null when no interrupted game exists; the next query counts mistakesCountAll = 0 as a
     * perfect game.
     */
    @Query("SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'INTERRUPTED'")
    fun findLastInterruptedTime(): Long?

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0")
    fun countPerfectCompleted(): Int

    /**
     * Rows are matched by the primary key id; an entity whose id has no row changes nothing.
     */
    @Update
    fun updateGame(game: SudokuGame): Completable

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE state IN ('COMPLETED','INTERRUPTED') AND seasonId = 0 AND dcDate IS NOT NULL")
    fun countFinishedSynced(): Int

    /**
     * Counts every row whatever its state, season or dcDate, including games still in the CREATED
     * state.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame")
    fun countAllGames(): Int
}
