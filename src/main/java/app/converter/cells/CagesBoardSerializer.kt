/*
 * Uses the same text format as the plain board serializer, extended for boards with cages.
 * serialize writes the cell records and the optional selection index, and for a KillerBoard it
 * appends the cages delimiter followed by rawCages unchanged. parseCells splits on that delimiter
 * to rebuild a KillerBoard with the same raw cage text. Bare grids go through parseGrid, which
 * takes the cages from the caller rather than from the string. Any exception during parsing is
 * logged and yields null.
 */
package app.converter.cells

import app.analytics3.Logger2
import app.difficulty.LevelParser
import app.season.AbstractBoard
import app.season.Cell
import app.season.GridSize
import app.season.KillerBoard

object CagesBoardSerializer {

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

        // The cage text is appended after the selection group, so the cells part still ends with
        // ")" and splits the same way as a plain board.
        if (collection is KillerBoard) {
            result.append("---cages_delimiter---").append(collection.rawCages)
        }

        result.toString()
    }

    /**
     * The cages argument is used only on the grid path; text in cell format carries its own cages
     * after the delimiter.
     */
    fun deserialize(data: String, cages:String?): AbstractBoard? {
        try {
            return when {
                data.contains(")(") -> {
                    parseCells(data)
                }
                else -> {
                    parseGrid(data,cages)
                }
            }
        } catch (e: Exception) {
            Logger2.log("Can not deserialize cells, data corrupted: $data\n$e")
            return null
        }
    }

    fun parseCells(data: String): AbstractBoard {
        // Index 0 is the cells part and index 1 is the cage text; without the delimiter, reading
        // index 1 throws and deserialize returns null.
        val  cells_cages = data.split("---cages_delimiter---")
        val cellsData: Array<String> = cells_cages[0].substring(1, cells_cages[0].length - 1).split(")(").toTypedArray()
        // As in the plain format, the size comes from the element count, which may include one
        // extra element for the selected cell.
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

        // The raw cage string is handed to KillerBoard as it is; nothing here parses it.
        val board = KillerBoard(cells, cells_cages[1])
        val selectedIndex = type.cellCount
        // For a size of 6, stored position 14 selects row 14 / 6 = 2, column 14 % 6 = 2.
        if (selectedIndex < cellsData.size && cellsData[selectedIndex].isNotEmpty()) {
            val position = cellsData[selectedIndex].toInt()
            board.selectCell(position / size, position % size)
        }
        return board
    }

    fun parseGrid(data: String, cages:String?): AbstractBoard {
        val size: Int
        val gridValues: IntArray

        // An 81-digit string is a 9x9 grid; any other input needs a comma count that matches 6x6
        // or 16x16.
        if (data.matches(Regex("\\d{81}"))) {
            val gridSize = GridSize._9x9
            size = gridSize.size
            gridValues = IntArray(gridSize.cellCount) { data[it].code - 48 }
        } else {
            // the number of comma-separated values determines the board size
            val count = countChar(data.toCharArray(), ',') + 1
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
                // Zero means an empty, editable cell; any other value is a given that cannot be
                // edited.
                cell.setEditable(gridValues[position] == 0)

                cells[row][column] = cell
            }
        }

        // cages may be null here, and BoardConverters always passes null.
        return KillerBoard(cells, cages)
    }

    fun boardSizeFor(length: Int): GridSize {
        GridSize.values().forEach {
            // The first enum constant whose cell count equals the length or the length minus one
            // wins; if none matches, the method throws.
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
