/*
 * Room queries over SudokuGame rows, returned either as RxJava types that run on subscription or
 * as plain values computed synchronously on the calling thread. Most queries combine the same
 * filters. A null or set dcDate splits games into two groups, and seasonId 0 or above 0 splits
 * them again. State separates open games from COMPLETED or INTERRUPTED ones, which method names
 * call finished. Best-time queries skip times below 1000. Time-window queries use either > or >=
 * on lastPlayed.
 */
package app.sudoku.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.season.StatsComplexity
import app.season.SudokuGame
import app.season.TargetType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

@Dao
interface SudokuGameDao {

    /**
     * Emits the row, or completes empty for an unknown id.
     */
    @Query("SELECT * FROM SudokuGame WHERE id = :id LIMIT 1")
    fun get(id: Int): Maybe<SudokuGame>

    @Insert
    fun insertGame(game: SudokuGame): Long

    @Update
    fun updateGame(game: SudokuGame): Completable

    /**
     * Runs the same update as updateGame but returns the number of changed rows, 0 when no row has
     * the game's primary key.
     */
    @Update
    fun updateGameCount(game: SudokuGame): Int

    @Delete
    fun delete(game: SudokuGame)

    @Query("UPDATE SudokuGame SET zoomFieldAmount = :zoom WHERE id = :id")
    fun updateZoom(id: Int, zoom: Int): Completable

    /**
     * Unlike the other open-game queries this also leaves out INVALID, and covers one season with
     * a null dcDate, most recently played first.
     */
    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED','INVALID') AND seasonId = :seasonId ORDER BY lastPlayed DESC")
    fun getActiveGamesForSeason(seasonId: Int): Single<List<SudokuGame>>

    @Query("DELETE FROM SudokuGame WHERE dcDate IS NULL AND seasonId = :seasonId")
    fun deleteRegularForSeason(seasonId: Int): Completable

    /**
     * LIKE treats date as a pattern, so % and _ act as wildcards; without them it matches as
     * equality, case-insensitive for ASCII letters.
     */
    @Query("SELECT * FROM SudokuGame WHERE dcDate like :date AND state = 'COMPLETED'")
    fun getDcCompletedByDate(date: String): Single<List<SudokuGame>>

    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > :timestamp")
    fun getDcCompletedAfter(timestamp: Long): Single<List<SudokuGame>>

    /**
     * Runs synchronously and yields one entry per matching game, so a target can appear more than
     * once.
     */
    @Query("SELECT target FROM SudokuGame WHERE dcDate like :date AND state = 'COMPLETED'")
    fun getTargetsByDate(date: String): List<TargetType>

    @Query("SELECT * FROM SudokuGame WHERE dcDate like :date AND state != 'INTERRUPTED' ORDER BY dcDate DESC")
    fun getDcGamesByDate(date: String): Single<List<SudokuGame>>

    /**
     * Uses = rather than LIKE, so the date must equal the stored value exactly.
     */
    @Query("SELECT * FROM SudokuGame WHERE dcDate = :date AND target = :target AND state NOT IN ('COMPLETED','INTERRUPTED') LIMIT 1")
    fun getUnfinishedByDateAndTarget(date: String, target: String): Maybe<SudokuGame>

    /**
     * A null date matches no row, because comparing with NULL in SQL is never true.
     */
    @Query("SELECT * FROM SudokuGame WHERE dcDate = :date AND target = :target ORDER BY lastPlayed DESC LIMIT 1")
    fun getLatestByDateAndTarget(date: String?, target: String): Maybe<SudokuGame>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'")
    fun countDcCompleted(): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state IN ('COMPLETED','INTERRUPTED')")
    fun countDcFinished(): Maybe<Int>

    /**
     * Returns the same count as countDcFinished, read synchronously.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state IN ('COMPLETED','INTERRUPTED')")
    fun countDcFinishedNow(): Int

    /**
     * SUM gives NULL when no row matches, whereas COUNT gives 0.
     */
    @Query("SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'")
    fun sumDcCompletedTime(): Maybe<Long>

    /**
     * Ascending order with LIMIT 1 picks the fastest qualifying time, and no qualifying game
     * completes the Maybe empty.
     */
    @Query("SELECT time FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1")
    fun getBestDcTime(): Maybe<Long>

    @Query("SELECT time FROM SudokuGame WHERE complexity = :complexity AND dcDate IS NOT NULL AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1")
    fun getBestDcTimeByComplexity(complexity: String): Maybe<Long>

    /**
     * Counts games in any state, limited to seasonId 0.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL")
    fun countSeasonDc(): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0 AND dcDate IS NOT NULL")
    fun countDcFlawless(): Maybe<Int>

    /**
     * Newest dcDate comes first, and ties go to the most recently played game.
     */
    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY dcDate DESC, lastPlayed DESC")
    fun getUnfinishedDcGames(): Single<List<SudokuGame>>

    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL AND state NOT IN ('COMPLETED','INTERRUPTED') AND target = :target ORDER BY lastPlayed DESC LIMIT 1")
    fun getLatestDcUnfinishedByTarget(target: String): Maybe<SudokuGame>

    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NOT NULL")
    fun getDcGames(): Single<List<SudokuGame>>

    /**
     * Emits the number of deleted rows and touches only open games whose target is ROW, COLUMN or
     * BLOCK.
     */
    @Query("DELETE FROM SudokuGame WHERE dcDate IS NOT NULL AND target IN ('ROW','COLUMN','BLOCK') AND state NOT IN ('COMPLETED','INTERRUPTED')")
    fun deleteDcUnfinishedByTarget(): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND complexity = :complexity")
    fun countRegularByComplexity(complexity: String): Maybe<Int>

    /**
     * Same query as countFinishedForComplexity, and countFinished is its synchronous form.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = :complexity")
    fun countFinishedByComplexity(complexity: String): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = :complexity")
    fun countFinishedForComplexity(complexity: String): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND complexity = :complexity")
    fun countSeasonCompletedByComplexity(complexity: String): Int

    /**
     * Yields one StatsComplexity per complexity with at least one completion since the timestamp;
     * Room fills it by the column names complexity and gamesComplete, and complexities with no
     * completions are absent rather than 0.
     */
    @Query("SELECT complexity, COUNT(*) as gamesComplete FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND lastPlayed >= :timestamp GROUP BY complexity")
    fun getComplexityCounts(timestamp: Long): Single<List<StatsComplexity>>

    /**
     * Has no dcDate filter, so completed seasonId 0 games from both dcDate groups are counted.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED'")
    fun countRegularCompleted(): Int

    /**
     * Has no dcDate filter, and lastPlayed must be strictly after time.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND lastPlayed > :time AND complexity = :complexity")
    fun countFinishedSince(time: Long, complexity: String): Int

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = :complexity AND lastPlayed >= :timestamp")
    fun countCompletedByComplexitySince(complexity: String, timestamp: Long): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = :complexity AND lastPlayed >= :timestamp")
    fun countFinishedSinceByComplexity(complexity: String, timestamp: Long): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate = :date AND state NOT IN ('COMPLETED','INTERRUPTED')")
    fun countUnfinishedByDate(date: String): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > :timestamp")
    fun countRegularCompletedSince(timestamp: Long): Int

    /**
     * Because of the strict >, a game whose lastPlayed equals the timestamp is left out here but
     * counted by countCompletedByComplexitySince.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = :complexity AND lastPlayed > :timestamp")
    fun countRegularCompletedAfter(complexity: String, timestamp: Long): Maybe<Int>

    /**
     * Synchronous form of countRegularCompletedAfter.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'COMPLETED' AND complexity = :complexity AND lastPlayed > :timestamp")
    fun countRegularCompletedAfterInt(complexity: String, timestamp: Long): Int

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = :complexity")
    fun countCompletedForComplexity(complexity: String): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = :complexity")
    fun countCompletedForComplexityNow(complexity: String): Int

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED') AND complexity = :complexity")
    fun countFinished(complexity: String): Int

    /**
     * Counts every completed game across both dcDate groups and all seasons.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED'")
    fun countCompleted(): Maybe<Int>

    /**
     * Room runs the count again and emits whenever the SudokuGame table changes, until the
     * subscriber disposes.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED'")
    fun countCompletedObservable(): Observable<Int>

    /**
     * Both bounds are inclusive: with start 100 and end 200, games at 100 and at 200 both count.
     */
    @Query("SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND lastPlayed >= :start AND lastPlayed <= :end")
    fun countCompletedInRange(start: Long, end: Long): Int

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND lastPlayed >= :start AND lastPlayed <= :end")
    fun countCompletedInRangeAsync(start: Long, end: Long): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE state = 'COMPLETED' AND complexity = :complexity AND lastPlayed >= :timestamp")
    fun countCompletedSince(complexity: String, timestamp: Long): Maybe<Int>

    @Query("SELECT time FROM SudokuGame WHERE state = 'COMPLETED' AND time >= 1000 AND lastPlayed >= :timestamp ORDER BY time ASC LIMIT 1")
    fun getBestTimeSinceAll(timestamp: Long): Maybe<Long>

    @Query("SELECT time FROM SudokuGame WHERE complexity = :complexity AND state = 'COMPLETED' AND time >= 1000 AND lastPlayed >= :timestamp ORDER BY time ASC LIMIT 1")
    fun getBestTimeSince(complexity: String, timestamp: Long): Maybe<Long>

    /**
     * Returns null when no completed seasonId 0 game with at least one mistake was played strictly
     * after the timestamp.
     */
    @Query("SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND lastPlayed > :timestamp AND mistakesCountAll > 0")
    fun getLastFlawedPlayed(timestamp: Long): Long?

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0")
    fun countFlawlessCompleted(): Int

    /**
     * With no matching rows SUM is NULL, which this Int return reads as 0.
     */
    @Query("SELECT SUM(score) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = :complexity")
    fun getScoreSumRegular(complexity: String): Int

    @Query("SELECT SUM(score) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = :complexity")
    fun getScoreSumRegularAsync(complexity: String): Maybe<Int>

    /**
     * Picks the top score by ordering, so the Maybe completes empty when no game qualifies.
     */
    @Query("SELECT score FROM SudokuGame WHERE complexity = :complexity AND seasonId = 0 AND state = 'COMPLETED' ORDER BY score DESC LIMIT 1")
    fun getBestScore(complexity: String): Maybe<Int>

    /**
     * Leaves out the game with currentGameId so it can be compared with earlier scores; MAX over
     * no rows is NULL, read here as 0.
     */
    @Query("SELECT MAX(score) FROM SudokuGame WHERE complexity = :complexity AND seasonId = 0 AND state = 'COMPLETED' AND id != :currentGameId")
    fun getBestScoreExcluding(complexity: String, currentGameId: Int): Int

    /**
     * Returns null when no interrupted seasonId 0 game exists.
     */
    @Query("SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND state = 'INTERRUPTED'")
    fun getLastInterruptedPlayed(): Long?

    @Query("SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'INTERRUPTED' AND complexity = :complexity")
    fun getLastInterruptedByComplexity(complexity: String): Long?

    @Query("SELECT MAX(lastPlayed) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'INTERRUPTED'")
    fun getLastDcInterruptedPlayed(): Long?

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > :timestamp")
    fun countDcCompletedAfterInt(timestamp: Long): Int

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'COMPLETED' AND lastPlayed > :timestamp")
    fun countDcCompletedAfter(timestamp: Long): Maybe<Int>

    @Query("SELECT SUM(notesFilled) FROM SudokuGame")
    fun sumNotesFilled(): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NOT NULL AND state = 'COMPLETED'")
    fun countDcCompletedNow(): Int

    /**
     * Takes the most recently played completed game other than id; null when there is none or when
     * its trendId is null.
     */
    @Query("SELECT trendId FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND id != :id ORDER BY lastPlayed DESC LIMIT 1")
    fun getTrendId(id: Int): String?

    @Query("SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = :complexity")
    fun sumTimeByComplexity(complexity: String): Long

    @Query("SELECT SUM(time) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND complexity = :complexity")
    fun sumTimeByComplexityAsync(complexity: String): Maybe<Long>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND state NOT IN ('COMPLETED','INTERRUPTED')")
    fun countUnfinishedRegular(): Maybe<Int>

    @Query("SELECT COUNT(*) FROM SudokuGame WHERE seasonId = 0 AND state = 'COMPLETED' AND mistakesCountAll = 0 AND dcDate IS NULL AND complexity = :complexity")
    fun countFlawlessByComplexity(complexity: String): Maybe<Int>

    /**
     * Unlike getBestTimeRegular, this looks at games with seasonId above 0.
     */
    @Query("SELECT time FROM SudokuGame WHERE complexity = :complexity AND dcDate IS NULL AND seasonId > 0 AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1")
    fun getBestTime(complexity: String): Maybe<Long>

    @Query("SELECT time FROM SudokuGame WHERE complexity = :complexity AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000 ORDER BY time ASC LIMIT 1")
    fun getBestTimeRegular(complexity: String): Maybe<Long>

    /**
     * MIN over no rows is NULL, read here as 0, so 0 means no earlier qualifying time.
     */
    @Query("SELECT MIN(time) FROM SudokuGame WHERE complexity = :complexity AND dcDate IS NULL AND seasonId = 0 AND state = 'COMPLETED' AND time >= 1000 AND id != :currentGameId")
    fun getMinTimeExcluding(complexity: String, currentGameId: Int): Long

    /**
     * Has no state or group filter, so hints from every game played since the timestamp are
     * summed, the timestamp itself included.
     */
    @Query("SELECT SUM(hintsUsed) FROM SudokuGame WHERE lastPlayed >= :timestamp")
    fun sumHintsSince(timestamp: Long): Maybe<Int>

    /**
     * Marks open games with seasonId above 0, a null dcDate and mistakesCount of 3 or more as
     * INTERRUPTED, then emits the number of changed rows; mistakesCount 2 stays open.
     */
    @Query("UPDATE SudokuGame SET state = 'INTERRUPTED' WHERE dcDate IS NULL AND seasonId > 0 AND state NOT IN ('COMPLETED','INTERRUPTED') AND mistakesCount >= 3")
    fun interruptStaleSeasonGames(): Maybe<Int>

    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED') AND seasonId = :seasonId AND levelId = :levelId AND complexity = :complexity ORDER BY lastPlayed DESC LIMIT 1")
    fun getLatestUnfinishedForLevel(seasonId: Int, levelId: Int, complexity: String): Maybe<SudokuGame>

    /**
     * Has no dcDate filter, so it returns the newest open seasonId 0 game from either group.
     */
    @Query("SELECT * FROM SudokuGame WHERE seasonId = 0 AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY lastPlayed DESC LIMIT 1")
    fun getLatestUnfinished(): Maybe<SudokuGame>

    @Query("SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state NOT IN ('COMPLETED','INTERRUPTED') ORDER BY lastPlayed DESC")
    fun getUnfinishedRegularGames(): Single<List<SudokuGame>>

    @Query("SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NULL AND state = 'INTERRUPTED' AND complexity = :complexity ORDER BY lastPlayed DESC LIMIT 1")
    fun getLatestInterruptedRegular(complexity: String): Maybe<SudokuGame>

    @Query("SELECT * FROM SudokuGame WHERE seasonId = 0 AND dcDate IS NOT NULL AND state = 'INTERRUPTED' ORDER BY lastPlayed DESC LIMIT 1")
    fun getLatestDcInterrupted(): Maybe<SudokuGame>

    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 ORDER BY lastPlayed DESC LIMIT 1")
    fun getLatestRegularGame(): Maybe<SudokuGame>

    /**
     * Runs synchronously and returns null when no game has that type and complexity.
     */
    @Query("SELECT * FROM SudokuGame WHERE dcDate IS NULL AND seasonId = 0 AND complexity = :complexity AND type = :type ORDER BY lastPlayed DESC LIMIT 1")
    fun getLatestGame(type: String, complexity: String): SudokuGame?

    @Query("DELETE FROM SudokuGame WHERE complexity = :complexity AND dcDate IS NULL AND seasonId = 0 AND state IN ('COMPLETED','INTERRUPTED')")
    fun deleteFinishedByComplexity(complexity: String): Completable
}
