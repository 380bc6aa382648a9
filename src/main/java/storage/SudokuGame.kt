/*
 * Room entity for one sudoku game row: board strings, timing, scoring, mistake, hint and counter
 * tallies, and the state and filter fields that GameDao selects on. A new instance starts as a
 * classic, EASY, CREATED game with 3 hints left.
 */
package storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class SudokuGame(
    @ColumnInfo
    var type: String = "classic"
) {

    /**
     * 0 marks an unsaved row; on insert Room assigns the next id, and updates find rows by it.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo
    var id: Int = 0

    /**
     * Every GameDao query except observeGames, findLastFinishedGame and countAllGames keeps only
     * rows with seasonId 0.
     */
    @ColumnInfo
    var seasonId: Int = 0

    @ColumnInfo
    var dcDate: Int = 0

    /**
     * GameDao's fastest-time queries skip values below 1000.
     */
    @ColumnInfo(name = "time")
    var time: Long = 0

    /**
     * Sort key for each latest-game lookup and the bound checked by the range counts.
     */
    @ColumnInfo
    var lastPlayed: Long = 0

    @ColumnInfo
    var trendId: String? = null

    /**
     * findMaxScore ignores rows with a score of 0 or below.
     */
    @ColumnInfo
    var score: Int = 0

    @ColumnInfo
    var penalty: Int = 0

    @ColumnInfo(name = "mistakesCount")
    var mistakesCount: Int = 0

    @ColumnInfo(name = "mistakesCountAll")
    var mistakesCountAll: Int = 0

    @ColumnInfo
    var elapsedSeconds: Int = 0

    @ColumnInfo(name = "scoreTime")
    var scoreTime: Long = 0

    @ColumnInfo
    var trendName: String? = null

    @ColumnInfo(name = "trendValue")
    var trendValue: String? = null

    @ColumnInfo
    var counterA: Int = 0

    @ColumnInfo
    var counterB: Int = 0

    @ColumnInfo
    var counterC: Int = 0

    @ColumnInfo
    var counterD: Int = 0

    @ColumnInfo
    var counterE: Int = 0

    @ColumnInfo
    var counterF: Int = 0

    @ColumnInfo
    var counterG: Int = 0

    @ColumnInfo
    var counterH: Int = 0

    @ColumnInfo
    var counterI: Int = 0

    @ColumnInfo
    var counterJ: Int = 0

    @ColumnInfo
    var counterK: Int = 0

    @ColumnInfo
    var counterL: Int = 0

    @ColumnInfo(name = "hintsUsed")
    var hintsUsed: Int = 0

    @ColumnInfo(name = "hintsEnded")
    var hintsEnded: Int = 0

    @ColumnInfo(name = "hintsZero")
    var hintsZero: Int = 0

    @ColumnInfo(name = "hintsAdd")
    var hintsAdd: Int = 0

    @ColumnInfo
    var complexity: String = "EASY"

    /**
     * Nullable; a null state matches none of the DAO's 'COMPLETED' or 'INTERRUPTED' filters.
     */
    @ColumnInfo(name = "state")
    var state: String? = "CREATED"

    @ColumnInfo(name = "hintsLeft")
    var hintsLeft: Int = 3

    @ColumnInfo(name = "cells")
    var cells: String = ""

    @ColumnInfo(name = "solution")
    var solution: String = ""

    @ColumnInfo
    var boardType: String = "BOARD"

    @ColumnInfo(name = "commandStack", typeAffinity = ColumnInfo.BLOB)
    var commandStack: String? = ""
}
