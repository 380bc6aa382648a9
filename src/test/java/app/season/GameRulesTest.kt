/*
 * Exercises the sudoku core on the shipped level assets. Boards are built from JSON level rows
 * through Gson deserializers and board serializers, then changed only through CommandStack
 * commands. The tests check givens, groups, killer cages, undo, hints, completion and round trips
 * through the storage converters. The helpers read a level file, turn one row into a board with
 * its solution applied, and find the first open cell, so every test starts from a fresh board.
 */
package app.season

import app.commands.CommandStack
import app.commands.EraseCommand
import app.commands.HintCommand
import app.commands.NoteCommand
import app.commands.ValueCommand
import app.converter.cells.BoardConverters
import app.converter.cells.BoardSerializer
import app.converter.cells.CagesBoardSerializer
import app.converter.game.DatabaseConverters
import app.difficulty.Complexity
import app.difficulty.GameLevel
import app.difficulty.LevelProvider
import com.google.gson.GsonBuilder
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.game.store.converters.GameLevelCagesDeserializer
import com.lorrafen.sudoku.game.store.converters.GameLevelDeserializer
import java.io.InputStreamReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameRulesTest {

    /**
     * Reads a whole level file as an array of rows. The adapter registered for Array<Any> decides
     * how each row is parsed, and cage files use a separate one.
     */
    private fun rows(file: String, cages: Boolean = false): Array<Array<Any>> {
        val gson = GsonBuilder().registerTypeAdapter(
            Array<Any>::class.java, if (cages) GameLevelCagesDeserializer() else GameLevelDeserializer()
        ).create()
        return RuntimeEnvironment.getApplication().assets.open(file).use {
            gson.fromJson(InputStreamReader(it), Array<Array<Any>>::class.java)
        }
    }

    /**
     * Builds the board for one row of a classic level file and applies that row's solution, so
     * each cell knows its answer. Index picks the row and defaults to the first.
     */
    private fun classicBoard(complexity: Complexity, index: Int = 0): AbstractBoard {
        val level = GameLevel(complexity, rows("levels/${complexity.assetName()}.json")[index])
        return BoardSerializer.deserialize(level.data)!!.apply { applySolution(level.solution) }
    }

    /**
     * Returns the first editable cell without a value in the order of the flattened cell lists, so
     * the same cell comes back until it is filled.
     */
    private fun firstEmpty(board: AbstractBoard): Cell =
        board.cells.flatten().first { it.isEditable && it.value == 0 }

    @Test
    fun newGameOfEachKindLoadsFromTheLevelFiles() {
        for (complexity in Complexity.classicComplexities()) {
            val board = classicBoard(complexity)
            assertEquals(complexity.gridSize, board.boardSize)
            // every given is its cell's solution, and the groups are the grid's rows
            board.cells.flatten().forEach { cell ->
                assertTrue(cell.solution in 1..board.size)
                if (!cell.isEditable) assertEquals(cell.solution, cell.value)
                // Each cell's row, column and box groups may hold only cells sharing that
                // coordinate.
                assertTrue(cell.rowGroup.cells.all { it.row == cell.row })
                assertTrue(cell.columnGroup.cells.all { it.column == cell.column })
                assertTrue(cell.boxGroup.cells.all { it.box == cell.box })
            }
        }
        // The empty prefix reads the regular killer files and dc_ reads the daily-challenge files.
        // Level rows and cage rows sit in separate files and are paired by level id, matched
        // against each cage row's second field rather than by position.
        for (prefix in listOf("", "dc_")) {
            for (complexity in Complexity.killerComplexities()) {
                val key = complexity.assetName()
                val levelRow = rows(if (prefix == "") "levels/${key}_killer.json" else "levels/dc_$key.json")[0]
                val cageRow = rows("levels/$prefix${key}_cages.json", cages = true)
                    .first { it[1] == GameLevel.parseLevelId(levelRow) }
                val level = GameLevel(complexity, levelRow, cageRow)
                val board = CagesBoardSerializer.deserialize(level.data, level.cages) as KillerBoard
                board.applySolution(level.solution)
                // Cage sizes must add up to 81, the cell count of a 9x9 killer grid.
                assertEquals(81, board.cages.sumOf { it.size })
                // the solved board keeps every cage sum
                board.cells.flatten().forEach { it.setValue(it.solution, 9) }
                assertTrue(board.validateBoard())
            }
        }
    }

    @Test
    fun killerDailyChallengeAfterAClassicOneKeepsItsCages() {
        // Both providers need the application context before any level can be drawn.
        RepositoryProvider.init(RuntimeEnvironment.getApplication())
        LevelProvider.init(RuntimeEnvironment.getApplication())
        // A classic daily level is drawn first, so the killer level that follows must still come
        // with its cages.
        LevelProvider.nextDcLevel(GameMode.ClassicGameMode(Complexity.EASY))
        assertTrue(LevelProvider.nextDcLevel(GameMode.KillerGameMode(Complexity.EASY)).cages.isNotEmpty())
    }

    @Test
    fun valueNoteEraseUndoAndHintChangeTheBoard() {
        val board = classicBoard(Complexity.EASY)
        val stack = CommandStack()
        val cell = firstEmpty(board)
        // A value already shown in a peer is sure to clash, so entering it must make the cell
        // invalid and a duplicate.
        val wrong = cell.peers.first { it.value != 0 }.value

        stack.execute(NoteCommand(cell, 3), board)
        assertEquals(setOf(3), cell.notes.numbers)

        stack.execute(ValueCommand(cell, wrong, true), board)
        assertEquals(wrong, cell.value)
        assertTrue(cell.notes.isEmpty)
        assertFalse(cell.isValid)
        assertTrue(cell.isDuplicate)

        stack.execute(EraseCommand(cell), board)
        assertEquals(0, cell.value)

        stack.execute(ValueCommand(cell, cell.solution, true), board)
        assertTrue(cell.isCorrect)
        assertFalse(cell.isDuplicate)

        // undo walks back: right value, erase, wrong value, note
        assertTrue(stack.undo(board))
        // The first undo takes back the correct value and returns the cell to its erased state, 0.
        assertEquals(0, cell.value)
        assertTrue(stack.undo(board))
        assertEquals(wrong, cell.value)
        assertTrue(stack.undo(board))
        assertEquals(setOf(3), cell.notes.numbers)
        assertTrue(stack.undo(board))
        assertTrue(cell.isEmptyAndNoNotes)
        // With all four commands undone the stack is empty, so undo reports false.
        assertFalse(stack.undo(board))

        // After the undos the board is back at its start, so this is the same cell as before.
        val hinted = firstEmpty(board)
        stack.execute(HintCommand(hinted, hinted.solution, false), board)
        assertTrue(hinted.isCorrect)
        assertFalse(hinted.isEditable)
        assertTrue(hinted.isLocked)
    }

    @Test
    fun fillingTheLastCellCompletesTheBoard() {
        val board = classicBoard(Complexity.FAST)
        val stack = CommandStack()
        // All cells with value 0 on the FAST board are open. All but the last are filled with
        // their solutions first, so completion can be checked just before and after the final
        // move.
        val open = board.cells.flatten().filter { it.value == 0 }
        open.dropLast(1).forEach { stack.execute(ValueCommand(it, it.solution, false), board) }
        assertFalse(board.isComplete())
        val last = open.last()
        stack.execute(ValueCommand(last, last.solution, false), board)
        assertTrue(board.isComplete())
        assertTrue(board.validateBoard())
        assertEquals(board.boardSize.cellCount, board.countCompleted(TargetType.BOARD))
    }

    @Test
    fun gameSurvivesSaveAndRestoreThroughItsConverters() {
        val board = classicBoard(Complexity.MEDIUM)
        val stack = CommandStack()
        val cell = firstEmpty(board)
        stack.execute(NoteCommand(cell, 2), board)
        // The note and the value leave two commands on the stack, so one undo after the restore
        // must bring the note back.
        stack.execute(ValueCommand(cell, cell.solution, false), board)

        val boards = BoardConverters()
        val games = DatabaseConverters()
        // The restored board gets the original's solutions applied again, as a string with one
        // digit per cell.
        val restored = boards.fromString(boards.toText(board))!!
        restored.applySolution(board.cells.flatten().joinToString("") { it.solution.toString() })
        val restoredStack = games.readCommandStack(games.writeCommandStack(stack))

        // The cell is looked up again by row and column because the restored board holds its own
        // Cell objects.
        val again = restored.getCell(cell.row, cell.column)
        assertEquals(cell.solution, again.value)
        assertEquals(BoardConverters().toText(board), boards.toText(restored))
        // Undo on the restored stack acts on the restored board: the value returns to 0 and note 2
        // comes back.
        assertTrue(restoredStack.undo(restored))
        assertEquals(0, again.value)
        assertEquals(setOf(2), again.notes.numbers)

        // a killer board keeps its cages
        val level = GameLevel(
            Complexity.HARD, rows("levels/hard_killer.json")[0], rows("levels/hard_cages.json", cages = true)[0]
        )
        // Unlike the pairing by id above, the cage data here is the first row of the hard cage
        // file, taken by position.
        val killer = CagesBoardSerializer.deserialize(level.data, level.cages)!!
        val back = boards.fromString(boards.toText(killer))
        assertNotNull(back)
        // rawCages must equal the cage data the level was built with, so the text form keeps the
        // cages in full.
        assertEquals(level.cages, (back as KillerBoard).rawCages)
        assertEquals(Complexity.GIANT, games.parseGameComplexity(games.formatGameComplexity(Complexity.GIANT)))
    }
}
