/*
 * Converts between a SudokuBoard and its text form in two formats. serialize writes each cell as a
 * parenthesized CellSerializer record, row by row, then an optional group holding the selected
 * cell's linear index. deserialize hands text containing ")(" to parseCells and treats anything
 * else as a bare puzzle grid in parseGrid. Any parse failure is logged and becomes null, so
 * callers must handle a missing board.
 */
package app.converter.cells

import app.analytics3.Logger2
import app.difficulty.LevelParser
import app.season.AbstractBoard
import app.season.Cell
import app.season.GridSize
import app.season.SudokuBoard

object BoardSerializer {

    @JvmStatic
    fun deserialize(data: String): AbstractBoard? {
        try {
            return when {
                data.contains(")(") -> {
                    parseCells(data)
                }
                else -> {
                    parseGrid(data)
                }
            }
        } catch (e: Exception) {
            Logger2.log("Can not deserialize cells, data corrupted: $data\n$e")
            return null
        }
    }


    @JvmStatic
    fun serialize(collection: AbstractBoard?): String = with(collection!!) {
        val size = boardSize.size
        val result = StringBuilder()
        repeat(size) { row ->
            repeat(size) { column ->
                result.append("(").append(CellSerializer.formatCell(cells[row][column])).append(")")
            }
        }
        val selected = selectedCell
        if (selected != null) {
            // linear index of the selected cell: column + row * size
            result.append("(").append(selected.column + selected.row * size).append(")")
        }
        result.toString()
    }


    fun parseCells(data: String): AbstractBoard {
        // Drops the first and last parenthesis, then splits on ")(", which leaves one string per
        // cell plus one more when a selection was written.
        val cellsData: Array<String> = data.substring(1, data.length - 1).split(")(").toTypedArray()
        // The element count decides the board size, since the text has no size header;
        // boardSizeFor accepts either the exact cell count or one extra element for the selection.
        val type = boardSizeFor(cellsData.size)
        val size = type.size
        val cells = Array(size) { Array(size) { Cell() } }

        repeat(size) { row ->
            repeat(size) { column ->
                cells[row][column] = CellSerializer.parseCell(
                    cellData = cellsData[row * size + column],
                    type = type
                )
            }
        }

        val board = SudokuBoard(cells)
        val selectedIndex = type.cellCount
        // An element past the cells exists only when a selection was serialized; for a size of 9,
        // stored position 40 restores row 40 / 9 = 4, column 40 % 9 = 4.
        if (selectedIndex < cellsData.size && cellsData[selectedIndex].isNotEmpty()) {
            val position = cellsData[selectedIndex].toInt()
            board.selectCell(position / size, position % size)
        }
        return board
    }

    fun parseGrid(data: String): AbstractBoard {
        val size: Int
        val gridValues: IntArray

        // A string of exactly 81 digits and nothing else is read as a 9x9 grid with one digit per
        // cell; any other input must be comma-separated.
        if (data.matches(Regex("\\d{81}"))) {
            val gridSize = GridSize._9x9
            size = gridSize.size
            gridValues = IntArray(gridSize.cellCount) { data[it].code - 48 }
        } else {
            // the number of comma-separated values determines the board size
            val count = countChar(data.toCharArray(), ',') + 1
            // n values contain n - 1 commas, so count is n, and it must equal the 6x6 or 16x16
            // cell count or parsing fails.
            size = when {
                GridSize._6x6.cellCount == count -> GridSize._6x6.size
                GridSize._16x16.cellCount == count -> GridSize._16x16.size
                else -> throw Exception("Undefine board size")
            }
            gridValues = LevelParser.parseCages(data.toCharArray(), size)
        }

        val cells = Array(size) { Array(size) { Cell() } }

        repeat(size) { row ->
            repeat(size) { column ->
                val position = row * size + column
                val cell = Cell()
                cell.setValue(gridValues[position], size)
                // A zero value marks an empty cell the player may fill; nonzero values become
                // fixed givens.
                cell.setEditable(gridValues[position] == 0)

                cells[row][column] = cell
            }
        }

        return SudokuBoard(cells)
    }

    fun boardSizeFor(length: Int):GridSize {
        GridSize.values().forEach {
            // Returns the first size, in enum declaration order, whose cell count equals the
            // length or the length minus one; otherwise it throws, and deserialize turns that into
            // null.
            if (it.cellCount == length || it.cellCount == length - 1) {
                return it
            }
        }

        throw Exception("Undefine board size")
    }

    @JvmStatic
    fun countChar(arr: CharArray, f:Char):Int{
        var count = 0
        arr.forEach {
            if(f == it) count++
        }

        return count
    }
}
