/*
 * Holds one sudoku game as a Room row, together with runtime-only flags and listeners that are
 * never stored. The game owns its board through `cells`, and registers itself as the board's
 * listener so that cell edits and selection changes come back through onCellChanged and
 * onCellSelected. User input and hints are checked here first. Accepted actions go out to
 * `commandListener` as command objects, while refused ones are reported to `listener` and, if
 * `updateWrongActions` is true, recorded in `wrongActions`. Play time is split between
 * `totalTime`, which holds the elapsed time stored so far, and `pauseStartTime`, which marks the
 * interval currently running. startLevel has to replace the board before it sets the solution,
 * because the solution setter writes into whatever board is current.
 */
package app.season

import app.analytics3.Logger2
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.SparseIntArray
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.lorrafen.sudoku.game.db.RepositoryProvider
import app.commands.CommandStack
import app.commands.HintCommand
import app.commands.NoteCommand
import app.commands.ValueCommand
import app.config2.ComplexityHints
import app.converter.cells.BoardSerializer
import app.converter.cells.CagesBoardSerializer
import app.difficulty.Complexity
import app.difficulty.GameLevel
import app.difficulty.GamePreferences
import java.util.EnumSet
import newgame.EntryPoint
import app.sudoku.presenter.GameEventListener2
import app.sudoku.presenter.OptionsListener
import app.trend.TrendType

@Entity
class SudokuGame(type: String = "classic") : AbstractBoard.CellListener {
    @ColumnInfo var type: String = type
    @ColumnInfo(name = "complexity") var complexity: Complexity = Complexity.EASY
    @ColumnInfo(name = "state") var state: GameState = GameState.CREATED
    /**
     * Every assignment, including the decrement in useHint and the reload in resetState, calls
     * notifyModeChanged.
     */
    @ColumnInfo(name = "hintsLeft") var hintsLeft: Int = 3
        set(value) { field = value; listener?.notifyModeChanged() }
    /**
     * Assigning a board through this setter makes this game its listener, so replace boards by
     * assignment; the initializer sizes the first board from `complexity`, which is declared above
     * it and so is already EASY.
     */
    @ColumnInfo(name = "cells") var cells: AbstractBoard = SudokuBoard.create(complexity.gridSize)
        set(value) { field = value; value.listener = this }
    /**
     * The setter pushes the string into the current board, so a solution assigned before `cells`
     * would land on the old board.
     */
    @ColumnInfo(name = "solution") var solution: String = SudokuBoard.emptyValues(complexity.gridSize)
        set(value) { field = value; cells.applySolution(value) }
    @ColumnInfo var target: TargetType = TargetType.BOARD
    /**
     * A null assignment is dropped and the current stack kept, which is what lets
     * resetCommandStack dereference it with !!.
     */
    @ColumnInfo(name = "commandStack", typeAffinity = ColumnInfo.BLOB) var commandStack: CommandStack? = CommandStack()
        set(value) { if (value != null) field = value }
    @Ignore var hints: ComplexityHints = ComplexityHints.createDefault()

    // Uptime at which the running timer was started, -1 while it is stopped
    @Ignore private var pauseStartTime: Long = -1L
    /**
     * When false, refused actions still reach the listener but are not added to `wrongActions`;
     * startLevel and restoreState lower it while they rebuild state.
     */
    @Ignore @Volatile var updateWrongActions: Boolean = true

    /**
     * Any assignment also marks the timer stopped, so a running interval is discarded rather than
     * added; stopTimer's += goes through this setter as well.
     */
    @ColumnInfo(name = "time") var totalTime: Long = 0
        set(value) { field = value; pauseStartTime = -1L }
    val progress: Float
        get() = cells.progressOf(target)
    val cellsCount: Int
        get() = cells.countCompleted(target)
    @PrimaryKey(autoGenerate = true) @ColumnInfo var id: Int = 0
    @JvmField @ColumnInfo var seasonId: Int = 0
    @Ignore var categoryName: String? = null
    /**
     * The first matching case wins: a dcDate gives "DC", then seasonId of zero or below gives
     * "classic", then a blank name gives "events_<seasonId>". For example, seasonId 7 with a null
     * name gives "events_7".
     */
    val categoryNameOrDefault: String?
        get() = when {
            dcDate != null -> "DC"
            seasonId <= 0 -> "classic"
            TextUtils.isEmpty(categoryName) -> "events_$seasonId"
            else -> categoryName
        }
    @ColumnInfo var dcDate: String? = null
    val isDcGame: Boolean
        get() = dcDate != null
    @Ignore var dcDateKey: EntryPoint? = null
    @Ignore private var reservedValue: Int = 0
    @Ignore var extraValue: Int? = null
    @Ignore var isFlagged: Boolean = false
    val isCompleted: Boolean
        get() = state == GameState.COMPLETED
    @Ignore var isEditNoteMode: Boolean = false
        set(value) { field = value; listener?.notifyModeChanged() }
    /**
     * True only when the board reports itself complete and both isNoteHelper and isReadOnly are
     * off.
     */
    val isHelperNoteOn: Boolean
        get() = cells.isComplete() && !isNoteHelper && !isReadOnly
    val board: GridSize
        get() = complexity.gridSize
    @ColumnInfo var levelId: Int = 0
    @ColumnInfo(name = "pencilOff") var valueCount: Int = 0
    @ColumnInfo(name = "pencilOn") var fillCount: Int = 0
    @ColumnInfo(name = "misclicks") var hintsGiven: Int = 0
    @ColumnInfo(name = "undoes") var hintsUsedCount: Int = 0
    @ColumnInfo(name = "hintsEnded") var hintsEnded: Int = 0
    @ColumnInfo(name = "hintsAdd") var hintsAdd: Int = 0
    @ColumnInfo(name = "hintsZero") var hintsZero: Int = 0
    @ColumnInfo(name = "pauses") var removedCount: Int = 0
    @ColumnInfo(name = "rewardedWatch") var noteCount: Int = 0
    @ColumnInfo(name = "notesFilled") var completedCount: Int = 0
    @ColumnInfo(name = "countOfClicks") var errorCount: Int = 0
    @ColumnInfo(name = "countOfClicksFi") var otherCount: Int = 0
    @ColumnInfo(name = "hintsUsed") var hintsUsed: Int = 0
    @Ignore var isAutoCheck: Boolean = false
    @Ignore var isNoteHelper: Boolean = false
    @Ignore var isReadOnly: Boolean = false
    @Ignore var isHighlight: Boolean = false
    @Ignore var isShowErrors: Boolean = false
    @Ignore var isSmartHints: Boolean = false
    @Ignore var isWrongInputTip: Boolean = false
    @Ignore var isNoteEnabled: Boolean = false
    val hasSeason: Boolean
        get() = seasonId > 0
    @ColumnInfo(name = "scoreTime") var scoreTime: Long = 0
    @ColumnInfo(name = "rewardedCancel") var undoCount: Int = 0
    @ColumnInfo(name = "erases") var eraseCount: Int = 0
    @ColumnInfo(name = "zoomFieldAmount") var redoCount: Int = 0
    val isGiant: Boolean
        get() = Complexity.GIANT == complexity
    @ColumnInfo var attempt: Int = 0
    @ColumnInfo var mistakesLimit: Int = 0
    @ColumnInfo(name = "mistakesCount") var mistakesCount: Int = 0
    @ColumnInfo(name = "mistakesCountAll") var mistakesCountAll: Int = 0
    /**
     * True when a mistake limit is set or the game belongs to a season; isOutOfMistakes adds a
     * fixed threshold of 3, so with limit 0, seasonId 2 and three mistakes it is true.
     */
    val hasMistakesLeft: Boolean
        get() = mistakesLimit != 0 || seasonId > 0
    val isOutOfMistakes: Boolean
        get() = hasMistakesLeft && mistakesCount >= 3
    @Ignore var listener: GameEventListener2? = null
    @Ignore var commandListener: OptionsListener? = null
    @Ignore private var sameInputCount: Int = 0
    @Ignore private var lastInputValue: Int = 0
    @ColumnInfo var score: Int = 0

    init {
        // This runs during construction, before Room or startLevel assign any fields, so the
        // levelId it logs is still its initializer value.
        Logger2.log("SudokuGameMulti. init called on " + super.hashCode() + " with levelId = " + levelId)
    }

    /**
     * Being an EnumSet, it holds each message at most once, however often the message is reported,
     * until clearWrongActions empties it.
     */
    @Ignore var wrongActions: MutableSet<PopupMessage> = EnumSet.noneOf(PopupMessage::class.java)
    @ColumnInfo var lastPlayed: Long = 0
    @ColumnInfo var trendId: String? = null
    @ColumnInfo(name = "trendValue") var trendValue: String? = null
    val trendIdOrEmpty: String
        get() = trendId ?: ""
    val trendValueOrZero: String
        get() = trendValue ?: "0"
    /**
     * Compares the two stored mistake counters and is true only while mistakesCount is below
     * mistakesCountAll.
     */
    val hasLost: Boolean
        get() = mistakesCount < mistakesCountAll
    val isNotStarted: Boolean
        get() = !isDcGame && !hasSeason
    val currentCell: Cell?
        get() = cells.selectedCell

    /**
     * Builds a level from the board's exported values and the current solution; cages are filled
     * in only for the "killer" type on a KillerBoard, and are otherwise an empty string.
     */
    fun toLevel(): GameLevel {
        val serialized = cells.exportValues(complexity)
        var cages = ""
        if (type == "killer") {
            (cells as? KillerBoard)?.rawCages?.let { cages = it }
        }
        return GameLevel(levelId, complexity, serialized, solution, cages)
    }

    /**
     * Positions outside 0 until the grid size are refused with false, and the selection stays as
     * it was.
     */
    fun selectCell(row: Int, col: Int): Boolean {
        val size = board.size
        if (col >= 0 && col < size && row >= 0 && row < size) {
            cells.selectCell(row, col)
            return true
        }
        return false
    }

    fun applySettings(settings: GamePreferences) {
        isAutoCheck = settings.isHighlightMistakesEnabled
        isNoteHelper = settings.isAutoRemoveNotesEnabled
        isReadOnly = settings.isShowSolutionsEnabled
        isHighlight = settings.isHighlightIdenticalEnabled
        isShowErrors = settings.isHighlightDuplicatesEnabled
        isSmartHints = settings.isHighlightAreasEnabled
        // This flag is the inverse of the number-first setting, so the repeated-input tip in
        // inputValue runs only while number-first input is off.
        isWrongInputTip = !settings.isNumberFirstInputEnabled
    }

    // Moves the selection by the given offsets, or to the top left cell when nothing is selected
    fun moveSelection(rowOffset: Int, colOffset: Int): Boolean {
        // There is no wrapping at the edges: on a size-9 board, moving right from column 8 asks
        // for column 9 and returns false.
        val cell = currentCell
        var row = 0
        var col = 0
        if (cell != null) {
            row = cell.row + rowOffset
            col = cell.column + colOffset
        }
        return selectCell(row, col)
    }

    /**
     * Value 0 means erase. The checks run in a fixed order: a missing selection or an out-of-range
     * value is rejected silently, then the erase and prefilled rules choose an error, and the
     * repeat counter is updated even when the input is about to be refused. An accepted value
     * becomes a NoteCommand or a ValueCommand depending on isEditNoteMode, and the method returns
     * true even when commandListener is null.
     */
    fun inputValue(value: Int): Boolean {
        val cell = currentCell ?: run {
            Logger2.log("Cell cannot be null.")
            return false
        }
        val size = board.size
        if (value < 0 || value > size) {
            Logger2.log("Value must be between 0-$size.")
            return false
        }
        var errorMessage: PopupMessage? = null
        // Erasing a cell that has neither a value nor notes is refused before editability is
        // checked.
        if (cell.isEmptyAndNoNotes() && value == 0) {
            errorMessage = PopupMessage.ERASE_EMPTY
        } else if (!cell.isEditable()) {
            errorMessage = if (value == 0) PopupMessage.ERASE_PREFILLED else PopupMessage.FILL_PREFILLED
        }
        // Entering 5 three times in a row moves the count 1, 2, 3 and shows the tip on the third
        // entry; a fourth 5 makes the count 4, so the tip does not repeat until a different value
        // resets the count to 1.
        if (!isNoteEnabled && isWrongInputTip) {
            if (lastInputValue == value) {
                sameInputCount++
            } else {
                lastInputValue = value
                sameInputCount = 1
            }
            // The same value entered three times in a row shows the input tip
            if (sameInputCount == 3) {
                listener?.notifyWrongAction(PopupMessage.FIRS_INPUT_TIP_1)
                if (updateWrongActions) {
                    wrongActions.add(PopupMessage.FIRS_INPUT_TIP_1)
                }
            }
        }
        if (errorMessage != null) {
            listener?.notifyWrongAction(errorMessage)
            if (updateWrongActions) {
                wrongActions.add(errorMessage)
            }
            return false
        }
        if (isEditNoteMode) {
            commandListener?.executeCommand(NoteCommand(cell, value))
        } else {
            commandListener?.executeCommand(ValueCommand(cell, value, isAutoCheck))
        }
        return true
    }

    /**
     * Recording is lowered only while isEditNoteMode is assigned, since its setter fires
     * notifyModeChanged; the "editNoteMode" key matches the one saveState writes.
     */
    fun restoreState(bundle: Bundle) {
        updateWrongActions = false
        isEditNoteMode = bundle.getBoolean("editNoteMode")
        updateWrongActions = true
        listener?.notifySelectionChanged()
        listener?.notifyModeChanged()
    }

    fun showFirstInputTip() {
        val message = PopupMessage.FIRS_INPUT_TIP_2
        listener?.notifyWrongAction(message)
        if (updateWrongActions) {
            wrongActions.add(message)
        }
    }

    /**
     * A call while the timer is already running is ignored, so the interval keeps its original
     * start.
     */
    fun startTimer() {
        if (pauseStartTime == -1L) {
            pauseStartTime = SystemClock.uptimeMillis()
        }
    }

    /**
     * Started at uptime 10000 and stopped at 12500, with totalTime at 3000, this gives 5500; a
     * call while stopped does nothing.
     */
    fun stopTimer() {
        if (pauseStartTime != -1L) {
            totalTime += SystemClock.uptimeMillis() - pauseStartTime
            pauseStartTime = -1L
        }
    }

    /**
     * Undoes nothing itself and only reports whether undo is enabled; a missing commandListener
     * counts as disabled and triggers the NO_UNDO message.
     */
    fun tryUndo(): Boolean {
        val isUndoEnabled = commandListener?.isEnabled() ?: false
        if (!isUndoEnabled) {
            listener?.notifyWrongAction(PopupMessage.NO_UNDO)
            if (updateWrongActions) {
                wrongActions.add(PopupMessage.NO_UNDO)
            }
        }
        return isUndoEnabled
    }

    /**
     * The cell's solution must lie in 1..size. A prefilled cell is refused before the hint count
     * is looked at. A free hint skips both the count check and the decrement; otherwise hintsLeft
     * 1 drops to 0, and the next non-free hint gets NO_HINTS.
     */
    fun useHint(free: Boolean): Boolean {
        val cell = currentCell ?: run {
            Logger2.log("Cell cannot be null.")
            return false
        }
        val solutionValue = cell.getSolution()
        val boardSize = board.size
        return if (solutionValue < 1 || solutionValue > boardSize) {
            Logger2.log("Solution value must be between 1-$boardSize.")
            false
        } else {
            when {
                !cell.isEditable() -> {
                    listener?.notifyWrongAction(PopupMessage.HINT_PREFILLED)
                    if (updateWrongActions) {
                        wrongActions.add(PopupMessage.HINT_PREFILLED)
                    }
                    false
                }
                !free && hintsLeft <= 0 -> {
                    listener?.notifyWrongAction(PopupMessage.NO_HINTS)
                    if (updateWrongActions) {
                        wrongActions.add(PopupMessage.NO_HINTS)
                    }
                    false
                }
                else -> {
                    hintsLeft = if (free) hintsLeft else hintsLeft - 1
                    commandListener?.executeCommand(HintCommand(cell, solutionValue, isAutoCheck))
                    true
                }
            }
        }
    }

    // Elapsed play time including the currently running interval
    val currentTime: Long
        get() = if (pauseStartTime != -1L) totalTime + SystemClock.uptimeMillis() - pauseStartTime else totalTime

    /**
     * Measures uptime since `pauseStartTime`; the limit is 950 ms for a game with no stored time,
     * and 500 ms once totalTime is above zero.
     */
    val isIdleTooLong: Boolean
        get() {
            val timeSincePause = SystemClock.uptimeMillis() - pauseStartTime
            return timeSincePause > 950L || (totalTime > 0L && timeSincePause > 500L)
        }

    /**
     * Recomputes `score` from the board's candidate marks on every cell change before forwarding
     * the event; the parameter named `listener` shadows the field, which is why the field is
     * reached through this.
     */
    override fun onCellChanged(cell: Cell, listener: Boolean) {
        score = cells.sumCandidateMarks()
        this.listener?.notifyCellsChanged(cell, listener)
    }

    override fun onCellSelected(cell: Cell) {
        listener?.notifySelectionChanged()
    }

    /**
     * Returns null unless the type is "killer" and the board is a KillerBoard; otherwise "a|b"
     * becomes ["a", "b"], and an empty cage string becomes a single empty entry.
     */
    val killerCages: Array<String>?
        get() {
            if (type != "killer") return null
            val cages = (cells as? KillerBoard)?.rawCages ?: return null
            return cages.split("|").toTypedArray()
        }

    fun loadLevelWithTime(trendType: TrendType, time: Long) {
        // The time becomes the trend value as a decimal string.
        loadLevel(trendType, time.toString())
    }

    /**
     * Sets both trend fields and then saves the whole game straight away.
     */
    fun loadLevel(trendType: TrendType, trendValue: String?) {
        trendId = trendType.getKey()
        this.trendValue = trendValue
        saveScore()
    }

    fun saveScore() {
        // Saves the entire entity, not only the score; the save is started but its result is not
        // observed here.
        RepositoryProvider.getInstance().gameRepository.saveGame(this).subscribe()
    }

    /**
     * A null source sets every listed counter to 0 and both trend fields to null; the board, id,
     * hintsLeft and solution are left untouched.
     */
    fun copyFrom(sudokuGame: SudokuGame?) {
        hintsUsed = sudokuGame?.hintsUsed ?: 0
        hintsEnded = sudokuGame?.hintsEnded ?: 0
        hintsZero = sudokuGame?.hintsZero ?: 0
        hintsAdd = sudokuGame?.hintsAdd ?: 0
        removedCount = sudokuGame?.removedCount ?: 0
        hintsUsedCount = sudokuGame?.hintsUsedCount ?: 0
        errorCount = sudokuGame?.errorCount ?: 0
        otherCount = sudokuGame?.otherCount ?: 0
        hintsGiven = sudokuGame?.hintsGiven ?: 0
        completedCount = sudokuGame?.completedCount ?: 0
        valueCount = sudokuGame?.valueCount ?: 0
        noteCount = sudokuGame?.noteCount ?: 0
        undoCount = sudokuGame?.undoCount ?: 0
        eraseCount = sudokuGame?.eraseCount ?: 0
        redoCount = sudokuGame?.redoCount ?: 0
        fillCount = sudokuGame?.fillCount ?: 0
        attempt = sudokuGame?.attempt ?: 0
        mistakesCount = sudokuGame?.mistakesCount ?: 0
        mistakesCountAll = sudokuGame?.mistakesCountAll ?: 0
        score = sudokuGame?.score ?: 0
        scoreTime = sudokuGame?.scoreTime ?: 0
        trendId = sudokuGame?.trendId
        trendValue = sudokuGame?.trendValue
    }

    /**
     * Any type other than "killer" gets the classic mode.
     */
    fun gameMode(): GameMode {
        return when (type) {
            "classic" -> GameMode.ClassicGameMode(complexity)
            "killer" -> GameMode.KillerGameMode(complexity)
            else -> GameMode.ClassicGameMode(complexity)
        }
    }

    /**
     * Resetting id to 0 lets Room's autoGenerate insert a new row instead of overwriting the old
     * one. Empty level data, an unknown type or a failed deserialize all give a blank board. The
     * board is assigned before the solution so the solution lands on the new board. Hints,
     * counters, the command stack and the mistake limit are reset with recording off, and
     * listeners are notified only at the end.
     */
    fun startLevel(level: GameLevel, mistakesLimited: Boolean) {
        updateWrongActions = false
        id = 0
        levelId = level.id
        val cages = level.cages
        val newCells = when {
            level.data.isEmpty() -> SudokuBoard.create(board)
            type == "classic" -> BoardSerializer.deserialize(level.data) ?: SudokuBoard.create(board)
            type == "killer" -> CagesBoardSerializer.deserialize(level.data, cages) ?: SudokuBoard.create(board)
            else -> SudokuBoard.create(board)
        }
        cells = newCells
        selectCell(0, 0)
        val levelSolution = level.solution
        solution = if (levelSolution.isNotEmpty()) levelSolution else SudokuBoard.emptyValues(board)
        isEditNoteMode = false
        resetState()
        resetCopy()
        resetCommandStack()
        setAttemptFlag(mistakesLimited)
        updateWrongActions = true
        listener?.notifyBoardChanged()
        listener?.notifyCellsChanged(currentCell)
        listener?.notifySelectionChanged()
        listener?.notifyModeChanged()
    }

    /**
     * This is the bounds-checked read and returns null outside the grid; getCellAt below passes
     * any position straight to the board.
     */
    fun getCell(row: Int, column: Int): Cell? {
        val size = board.size
        return if (column >= 0 && column < size && row >= 0 && row < size) {
            cells.getCell(row, column)
        } else null
    }

    // Counts how many cells hold each value from 1 to the board size
    fun countValues(): SparseIntArray {
        val size = board.size
        val counts = SparseIntArray()
        for (value in 1..size) {
            counts.put(value, 0)
        }
        for (row in 0 until size) {
            for (column in 0 until size) {
                val cellValue = getCellAt(row, column)!!.value
                if (cellValue != 0) {
                    counts.put(cellValue, counts.get(cellValue) + 1)
                }
            }
        }
        return counts
    }

    fun getCellAt(row: Int, column: Int): Cell? = cells.getCell(row, column)

    fun replaceCell(cell: Cell?) {
        // Sets the board's selected cell directly without going through selectCell; a null cell is
        // ignored.
        if (cell != null) cells.selectedCell = cell
    }

    fun clearCells() {
        cells.resetGroups()
    }

    fun resetCopy() {
        copyFrom(null)
    }

    fun resetState() {
        // Reloads the allowance for the current complexity from `hints`, and the setter notifies
        // the listener.
        hintsLeft = hints.hintsFor(complexity)
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean("editNoteMode", isEditNoteMode)
    }

    fun clearWrongActions() {
        wrongActions.clear()
    }

    fun toggleEditNoteMode() {
        isEditNoteMode = !isEditNoteMode
    }

    fun incrementEraseCount() {
        eraseCount++
    }

    fun incrementRedoCount() {
        redoCount++
    }

    /**
     * Identity is the database id alone, so two unsaved games that both have id 0 compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as SudokuGame
        return id == other.id
    }

    override fun hashCode(): Int {
        return id xor (id ushr 32)
    }

    override fun toString(): String {
        val v = super.hashCode()
        return "$v{ id = $id, seasonId = $seasonId, levelId = $levelId, complexity = $complexity, type = $type, state = $state, dcDate = $dcDate, target = $target, time = $totalTime, lastPlayed = $lastPlayed, hintsLeft = $hintsLeft, cells = $cells, solution = '$solution', editNoteMode = $isEditNoteMode, commandStack = $commandStack, attempt = $attempt, mistakesLimit = $mistakesLimit, mistakesCount = $mistakesCount, mistakesCountAll = $mistakesCountAll, score = $score, scoreTime = $scoreTime, trendId = $trendId, trendValue = $trendValue}"
    }

    fun resetCommandStack() {
        // The !! holds because the setter never stores null.
        commandStack!!.clear()
    }

    fun setAttemptFlag(isActive: Boolean) {
        // Stored as 1 or 0, and hasMistakesLeft tests only whether it is nonzero.
        mistakesLimit = if (isActive) 1 else 0
    }

    /**
     * This and the increment methods below each return the counter's new value, so a first call
     * returns 1.
     */
    fun incrementHintsUsedCount(): Int {
        return ++hintsUsedCount
    }

    fun incrementHintsUsed(): Int {
        return ++hintsUsed
    }

    fun incrementHintsAdd(): Int {
        return ++hintsAdd
    }

    fun incrementHintsEnded(): Int {
        return ++hintsEnded
    }

    fun incrementHintsZero(): Int {
        return ++hintsZero
    }

    fun incrementHintsGiven(): Int {
        return ++hintsGiven
    }

    fun incrementOtherCount(): Int {
        return ++otherCount
    }

    fun incrementRemovedCount(): Int {
        return ++removedCount
    }

    fun incrementValueCount(): Int {
        return ++valueCount
    }

    fun incrementCompletedCount(): Int {
        return ++completedCount
    }

    fun incrementNoteCount(): Int {
        return ++noteCount
    }

    fun incrementUndoCount(): Int {
        return ++undoCount
    }

    fun incrementErrorCount(): Int {
        return ++errorCount
    }

    fun incrementFillCount(): Int {
        return ++fillCount
    }

    val isPlaying: Boolean
        get() = state == GameState.PLAYING
    val isPausedState: Boolean
        get() = state == GameState.PAUSED
    val isInterrupted: Boolean
        get() = state == GameState.INTERRUPTED

    // Nothing in the tree turns these on yet; while on, note input is refused and the killer selection glow is hidden.
    @Ignore var isLimitedInput: Boolean = false
    @Ignore var isSelectionGlowHidden: Boolean = false
    fun isLimitedInputMode() = isLimitedInput
    fun isSelectionHidden() = isSelectionGlowHidden

    /** The game counts as started once its timer has run. */
    fun isGameStarted() = pauseStartTime != -1L || totalTime > 0

    /**
     * False while dcDateKey is null.
     */
    fun isTutorialGame() = dcDateKey == EntryPoint.AdaptTutorStart

    /** Re-selects the current cell so the listeners redraw the selection. */
    fun updateSelection() {
        currentCell?.let { cells.selectCell(it.row, it.column) }
    }

    fun updateNoteSelection() {
        // Changes no state and only asks the listener to refresh the mode.
        listener?.notifyModeChanged()
    }
}
