/*
 * Holds a square grid of cells with its row, column and block groups, and keeps an optional
 * listener informed of selection and value changes. Subclasses call initCells once their own state
 * is ready, which links every cell to its three groups. validateBoard then has each group mark
 * conflicts and combines that with checkRules, which subclasses may override. Selection goes
 * through the selectedCell setter, so it reaches the listener unless notificationsEnabled is off.
 * The count and progress methods read cell flags and group state, and countChains with
 * findMostConstrained number cells and then pick one through focusIndex.
 */
package app.season

import app.analytics3.Logger2
import app.difficulty.Complexity
import app.difficulty.LevelParser

abstract class AbstractBoard(val cells: Array<Array<Cell>>) {

    /**
     * Gates both listener callbacks; validateBoard turns it off while groups are marked and back
     * on before sending its single change notification.
     */
    var notificationsEnabled = true

    val size get() = cells.size
    val boardSize: GridSize get() = GridSize.fromSize(size)

    var listener: CellListener? = null

    interface CellListener {
        fun onCellSelected(cell: Cell)
        fun onCellChanged(cell: Cell, isUndoAction: Boolean)
    }

    /** ***********  FIELDS ******************************************/


    // 3 to mark blocks, rows, and columns
    val rows = Array(cells.size) { CellGroup(cells.size) }
    val columns = Array(cells.size) { CellGroup(cells.size) }
    val blocks = Array(cells.size) { CellGroup(cells.size) }

    // current selected cell
    var selectedCell: Cell = cells[0][0]
        set(value) {
            // The setter has no equality check, so assigning the same cell again still notifies
            // the listener.
            field = value
            notifySelected()
        }

    /** ***********  CLASS METHODS ******************************************/
    /**
     * Optional method to check other game rules - dummy here
     * For example: Killer rules.
     * */

    open fun checkRules(): Boolean = true

    /**
     * Marks every cell as unnumbered; countChains and findMostConstrained treat a negative
     * focusIndex as not numbered.
     */
    fun resetLinks() {
        cells.forEach { it.forEach { b -> b.focusIndex = -1 } }
    }

    fun resetGroups() {
        arrayOf(rows, columns, blocks).forEach { g -> g.forEach { it.markDuplicates() } }
    }

    /**
     * Clears the player's input from all cells, resets their colors and selects the first cell
     * */

    fun resetBoard() {
        // Only cells that are editable, locked or selected lose their value, notes and mistakes;
        // all other cells keep their value but still lose tints and overlay colors.
        cells.forEach { row ->
            row.forEach { b ->
                if (b.isEditable || b.isLocked || b.isSelected) {
                    b.isEditable = true
                    b.isLocked = false
                    b.isSelected = false
                    b.setValue(0, size)
                    b.notes = NoteSet()
                    b.mistakes = 0
                    b.isSelected = false
                }
                b.clearTint()
                b.resetOverlayColors()
            }
        }
        // Reselecting the first cell notifies the listener, and validateBoard then recomputes
        // validity and sends one change notification.
        selectedCell = cells[0][0]
        validateBoard()
    }

    /**
     * Cell access; selecting a cell notifies the listener
     * */

    fun getCell(rowIndex: Int, colIndex: Int) = cells[rowIndex][colIndex]

    fun selectCell(row: Int, column: Int) {
        selectedCell = getCell(row, column)
    }

    fun applySolution(solution: String) {
        try {
            val matrix = when {
                // 9x9 solutions are parsed as plain digits; every other size goes through
                // parseCages with the side length.
                GridSize._9x9 == boardSize -> LevelParser.parseDigits(solution.toCharArray())
                else -> LevelParser.parseCages(solution.toCharArray(), boardSize.size)
            }
            if (matrix.size != boardSize.cellCount) {
                Logger2.logError("Solution cannot be null and should have ${boardSize.cellCount} chars.")
            } else {
                // Cells are filled in row-major order: on a 9x9 board, row 2 column 3 takes matrix
                // index 2*9+3 = 21.
                cells.forEachIndexed { rowIdx, row ->
                    row.forEachIndexed { colIdx, cell ->
                        val index = (rowIdx * cells.size) + colIdx
                        cell.setSolution(matrix[index])
                    }
                }
            }


        } catch (e: Exception) {
            // Parse or index failures are logged rather than thrown to the caller.
            Logger2.logError("$e")
        }
    }


    /**
     * Emits one number per cell in row-major order: cells that are editable, locked or selected
     * contribute 0, all others their value. Extended sizes join entries with commas, so values 5,
     * 0 and 12 give "5,0,12"; other sizes concatenate them.
     */
    fun exportValues(complexity: Complexity): String {
        val cellCount = complexity.gridSize.cellCount
        val result = IntArray(cellCount)
        var index = 0
        cells.forEachIndexed { _, row ->
            row.forEachIndexed { _, cell ->
                when {
                    cell.isEditable || cell.isLocked || cell.isSelected -> {}
                    else -> result[index] = cell.value
                }
                index ++
            }
        }

        return result.joinToString(if (complexity.gridSize.isExtSize) "," else "")
    }

    /**
     * Every cell is first set valid, so only conflicts found in this pass stay marked.
     */
    fun validateBoard(isUndoAction: Boolean = false): Boolean {
        cells.forEach { row -> row.forEach { it.isValid = true } }
        notificationsEnabled = false
        var checkRows = true
        // All groups are checked even after one fails, so every conflict gets marked.
        for (g in arrayOf(rows, columns, blocks)) {
            g.forEach { if (!it.markConflicts()) checkRows = false }
        }
        // checkRules is called before the group result is tested, so subclass rules run on every
        // validation.
        val checkRules = checkRules() && checkRows
        notificationsEnabled = true
        notifyChanged(isUndoAction)
        return checkRules
    }


    /**
     * Numbers every unnumbered cell that a block, row or column reports as its single unsolved cell
     * and returns how many cells were numbered.
     * */

    fun countChains(): Int {
        val ms = System.currentTimeMillis()
        var chainCount = 0
        resetLinks()
        // Post-increment numbers cells from 0 in the order they are found.
        fun chainIndex(cell: Cell) = cell.apply { focusIndex = chainCount++ }

        // A cell that is already numbered keeps its earlier index, so a cell that is the last open
        // one in several groups is counted once.
        fun walker(group: CellGroup): Cell? = group.findSingleUnsolved(true)?.apply { if (focusIndex < 0) chainIndex(this) }

        // Blocks are walked before rows and columns, so cells found through blocks get the lowest
        // numbers.
        blocks.forEach { block -> walker(block) }
        rows.forEach { row -> walker(row) }
        columns.forEach { column -> walker(column) }

        Logger2.log("AutoComplete: level-logic chainCount = $chainCount, ${System.currentTimeMillis() - ms} ms")
        return chainCount
    }

    /**
     * Each cell receives its block index n, its row and column, and the matching groups; n also
     * selects the block group. Peers are built in a second pass, after every cell has been linked.
     */
    fun initCells() {
        val gs = boardSize
        return cells.forEachIndexed { rowIndex, row ->
            row.forEachIndexed { colIdx, b ->
                val n = gs.getCellIndex(rowIndex, colIdx)
                b.linkToGroups(n, rowIndex, colIdx, rows[rowIndex], columns[colIdx], blocks[n])
            }
        }.apply { cells.forEach { r -> r.forEach { it.buildPeers(gs) } } }
    }

    /**
     * Counts cells whose isSelected flag is set.
     */
    fun countFilledCells(): Int {
        return cells.sumOf { row ->
            row.count { it.isSelected }
        }
    }

    /**
     * Counts cells that are empty and carry no notes.
     */
    fun countSolvedCells(): Int {
        return cells.sumOf { row ->
            row.count { it.isEmptyAndNoNotes }
        }
    }

    /**
     * Counts cells whose isEmpty flag is set.
     */
    fun countLockedCells(): Int {
        return cells.sumOf { row ->
            row.count { it.isEmpty }
        }
    }

    /**
     * Counts cells whose isCorrect flag is false.
     */
    fun countOpenCells(): Int {
        return cells.sumOf { row ->
            row.count { (!it.isCorrect) }
        }
    }

    /**
     * Counts editable cells that hold a value or notes.
     */
    fun countPencilCells(): Int {
        return cells.sumOf { row ->
            row.count { it.isEditable && !it.isEmptyAndNoNotes }
        }
    }

    fun countCandidates(): Int {
        return cells.sumOf { row ->
            row.sumOf { it.notes.numbers.size }
        }
    }

    /**
     * Counts cells that have a value or notes.
     */
    fun countUnsolvedCells(): Int {
        return cells.sumOf { row ->
            row.count { !it.isEmptyAndNoNotes }
        }
    }

    /**
     * Counts cells whose isLocked flag is set.
     */
    fun countPendingCells(): Int {
        return cells.sumOf { row ->
            row.count { (it.isLocked) }
        }
    }

    /**
     * Returns the cell with the smallest non-negative focusIndex, or null when none is numbered;
     * the strict comparison keeps the first such cell in row-major order on ties.
     */
    fun findMostConstrained(): Cell? {
        val ms = System.currentTimeMillis()
        var next: Cell? = null
        cells.forEach { row ->
            row.forEach { b ->
                if (b.focusIndex < 0) return@forEach
                if ((next?.focusIndex ?: Int.MAX_VALUE) > b.focusIndex) next = b
            }
        }
        Logger2.log("AutoComplete: next = ${next?.row}:${next?.column}, ${System.currentTimeMillis() - ms} ms")
        return next
    }

    fun countEditableCells(): Int {
        return cells.sumOf { row ->
            row.count { !it.isCorrect }
        }
    }


    /**
     * For BOARD, counts cells whose value equals their solution; for ROW, COLUMN or BLOCK, counts
     * solved groups; any other target gives 0.
     */
    fun countCompleted(target: TargetType): Int {
        var result = 0
        when {
            TargetType.BOARD == target -> {
                result = cells.sumOf { row ->
                    row.count { it.value == it.solution }
                }
            }
            else -> {
                val groups = when (target) {
                    TargetType.ROW -> rows
                    TargetType.COLUMN -> columns
                    TargetType.BLOCK -> blocks
                    else -> null
                }
                groups?.let { list ->
                    result = list.filter { it.isSolved() }.size
                }
            }
        }

        return result
    }

    fun progressOf(target: TargetType): Float {
        var float = countCompleted(target).toFloat()
        // BOARD gives a percentage, so 27 of 81 correct cells gives 2700/81, about 33.3. Other
        // targets step by 25 with the count capped at 3: 0 gives 25, 2 gives 75, 5 gives 100.
        return if (target == TargetType.BOARD) (float * 100f) / boardSize.cellCount else (minOf(float, 3f) + 1f) * 25f
    }

    /**
     * Adds up each cell's mistakes counter.
     */
    fun sumCandidateMarks(): Int {
        return cells.sumOf { row ->
            row.sumOf { b -> b.mistakes }
        }
    }

    fun isComplete(): Boolean {
        // Returns false on the first cell that is empty (value 0) or marked duplicate.
        cells.forEach { r -> r.forEach { b -> if (b.value == 0 || b.isDuplicate) return false } }
        return true
    }

    fun isSolved(target: TargetType): Boolean {
        // Runs validateBoard first, so it also refreshes validity and notifies the listener; for
        // targets other than BOARD the result is true only when exactly 3 groups are solved.
        val value = validateBoard()
        return when {
            TargetType.BOARD == target -> value
            countCompleted(target) == 3 -> true
            else -> false
        }
    }

    /**
     * Listener callbacks
     * */

    private fun notifySelected() {
        if (notificationsEnabled) listener?.onCellSelected(selectedCell)
    }

    private fun notifyChanged(isUndoAction: Boolean) {
        if (notificationsEnabled) listener?.onCellChanged(selectedCell, isUndoAction)
    }
}
