/*
 * A board with no extra rules, plus factory helpers for empty boards.
 */
package app.season

class SudokuBoard(cells: Array<Array<Cell>>) : AbstractBoard(cells) {

    init {
        initCells()
    }

    companion object BoardFactory {
        /**
         * All zeros, concatenated for 9x9 and comma-separated otherwise, such as "0,0,0,0" for 4
         * cells.
         */
        fun emptyValues(type: GridSize): String {
            val n = type.cellCount
            val c = CharArray(n) { '0' }
            return when {
                GridSize._9x9 == type -> String(c)
                else -> c.joinToString(",")
            }
        }

        fun create(type: GridSize): AbstractBoard {
            // The constructor runs initCells, so the returned board is already linked.
            return SudokuBoard(Array(type.size) { Array(type.size) { Cell() } })
        }
    }
}
