/*
 * Adds cages to a board and makes validation require every cage to pass validateSums. rawCages
 * lists cages separated by "|", each a comma-separated list of cell indices.
 */
package app.season

class KillerBoard(cells: Array<Array<Cell>>, val rawCages: String?) : AbstractBoard(cells) {

    /**
     * A null rawCages yields no cages.
     */
    val cages = Array(rawCages?.split("|")?.size ?: 0) { idx ->
        rawCages?.split("|")?.get(idx)?.run {
            split(",").run {
                val g = CellGroup(size)
                forEach { s ->
                    val i = s.toInt()
                    // Indices are read on a 9-wide grid: index 20 is row 2, column 2.
                    val row = i / 9
                    val col = i % 9
                    g.addCell(cells[row][col])
                    cells[row][col].setHighlightGroup(g)
                }
                g
            }
        }!!
    }

    /**
     * cages is declared above, so it is built and cells carry their cage highlight before
     * initCells links them.
     */
    init {
        initCells()
    }

    override fun checkRules(): Boolean {
        // every cage is checked, even after a failing one
        var valid = true
        cages.forEach { group -> if (!group.validateSums()) valid = false }
        return valid
    }

}
