package navigation3

import io.reactivex.Observable

/**
 * This is a board state contract. The selected cell is read-only, while the other fields are
 * writable.
 */
interface BoardData {
    var score: Int
    var difficulty: Int
    var puzzle: MutableList<Int>
    var historyList: MutableList<Int>
    var filledCells: MutableList<Int>
    var hintCount: Int
    var mistakeCount: Int
    var elapsedTime: Int

    fun setSeasonId(seasonId: Int)

    fun setLevelId(levelId: Int)

    fun observeState(): Observable<Int>

    var candidates: MutableList<Int>

    var wrongCells: MutableList<Int>

    var notes: MutableList<Int>

    val selectedCell: Int
}
