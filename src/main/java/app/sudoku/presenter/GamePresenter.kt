/*
 * Connects one SudokuGame to registered GameEventListener objects. Assigning game makes this
 * presenter the game's listener and command listener, so game callbacks and commands come back
 * here. Commands go through executeCommand, which updates score and streak, checks for completion
 * through the PlaybackStateMachine and saves the score. The notify methods forward to listeners
 * only while updateWrongActions is true. Mistake counts are pushed through one subject and game
 * over through another. init must run before the preference fields are used, or the safe calls
 * skip them.
 */
package app.sudoku.presenter

import android.content.Context
import app.analytics4.GameAnalytics
import app.analytics4.PlaybackStateMachine
import app.analytics4.TimerState
import app.difficulty.GameDataPrefs
import app.difficulty.GamePreferences
import app.prefs2.AppPreferences
import app.season.Cell
import app.season.GameState
import app.season.GridSize
import app.season.PopupMessage
import app.season.SudokuGame
import ads2.AdsManager
import ads2.SessionStorage
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.widgets.SudokuBoardView
import app.commands.AutoFillCommand
import app.commands.EraseCommand
import app.commands.SettingChange
import app.commands.ValueCommand
import java.util.concurrent.CopyOnWriteArrayList
import navigation3.BoardData
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class GamePresenter(private val adsManager: AdsManager) : SudokuPresenter, GameEventListener2, OptionsListener {
    /**
     * Replaced with a new machine each time a non-null game is assigned; assigning null keeps the
     * previous one.
     */
    var session: PlaybackStateMachine? = null
    /**
     * Created in init and cleared in onDestroy, so attempt logging is skipped outside that span.
     */
    var timer: GameDataPrefs? = null
    var resultHandler: SessionStorage? = null
    var statsTracker: BoardData? = null
    var autoSaver: GamePreferences? = null

    override var game: SudokuGame? = null
        set(value) {
            field = value
            value?.listener = this
            value?.commandListener = this
            // The state listener saves before it notifies, so listeners that react to a new state
            // find it already stored.
            value?.also { session = PlaybackStateMachine(it).apply { setStateChangeListener { state -> saveGame(); notifyGameStateChanged(state) } } }
        }

    private val repository = RepositoryProvider.getInstance().gameRepository
    private val mistakesSubject = PublishSubject.create<Int>()
    private val gameOverSubject = PublishSubject.create<Unit>()
    /**
     * Copy-on-write lets a listener add or remove listeners during a forEach without breaking the
     * iteration.
     */
    private val listeners = CopyOnWriteArrayList<GameEventListener>()

    /**
     * Only runs for non-DC games, and needs a current cell, because currentCell!! throws when none
     * is selected.
     */
    private fun awardScore(game: SudokuGame) {
        if (!game.isDcGame) {
            val cell = game.currentCell!!
            if (cell.value == cell.solution) {
                // Each completed column, box or row adds 5, so bonus is 0, 5, 10 or 15.
                var bonus = 0
                if (cell.columnGroup.isComplete()) bonus = 5
                if (cell.boxGroup.isComplete()) bonus += 5
                if (cell.rowGroup.isComplete()) bonus += 5

                val profile = game.complexity.scoreProfile
                var baseScore: Int
                if (cell.isLocked || cell.isSelected) {
                    baseScore = profile.hint
                } else {
                    // Elapsed whole seconds since the last scored cell, in steps of profile.time,
                    // with profile.time nonzero. Example: base 100, time 10, step 5 and 35000 ms
                    // elapsed give 35 / 10 = 3 steps, so 100 - 15 = 85, raised to min if lower.
                    baseScore = profile.base - (game.totalTime - game.scoreTime).div(1000).toInt()
                            .div(profile.time) * profile.step
                    if (profile.min > baseScore) baseScore = profile.min
                }

                // Example: 85 with bonus 10 becomes 85 + 10 * 100 = 1085.
                if (bonus > 0) baseScore += bonus * profile.base

                cell.mistakes = baseScore
                // Restarts the elapsed-time clock, so the next cell is timed from this one.
                game.scoreTime = game.totalTime
                game.score = game.cells.sumCandidateMarks()
            }
        }
    }

    private fun updateStreak(game: SudokuGame) {
        val cell = game.currentCell!!
        if (cell.value == cell.solution && cell.rowGroup.isComplete()) {
            // Skipped entirely when statsTracker is null.
            statsTracker?.score = statsTracker?.score?.plus(1) ?: 0
        }
    }

    private fun validateGame(game: SudokuGame) {
        Timber.i("SudokuGameMulti. Validate called on ${game.hashCode()} with levelId = ${game.levelId}")
        // A solved board is checked first, so a finished game never gets INVALIDATE.
        when {
            game.cells.isSolved(game.target) -> {
                applyAction(TimerState.FINISH)
                resultHandler?.markFirstCompleted()
            }
            game.isHelperNoteOn      -> applyAction(TimerState.INVALIDATE)
        }
    }

    override fun executeCommand(command: SettingChange) {
        game?.also { game ->
            if (game.attempt == 0) {
                game.attempt = 1
                timer?.also { pref -> GameAnalytics.logAttempt(game, pref.playerLevel) }
            }

            // With no command stack the command is not run, but the scoring and validation below
            // still happen.
            game.commandStack?.execute(command, game.cells)

            if (command is ValueCommand || command is EraseCommand || command is AutoFillCommand) {
                awardScore(game)
            }

            // Erase changes the score but never the streak.
            if (command is ValueCommand || command is AutoFillCommand) {
                updateStreak(game)
            }

            if (this.game?.board != GridSize._6x6) {
                autoSaver?.isAutoCompleteEnabled
                autoSaver?.isAutoCompleteEnabled
            }

            validateGame(game)
            game.lastPlayed = System.currentTimeMillis()
            game.saveScore()
        }
    }

    override fun addListener(listener: GameEventListener) {
        if (listeners.contains(listener)) {
            Timber.w("Listener $listener is already registered.")
            return
        }

        // Registering any listener turns on session debugging, and clearListeners turns it off.
        listeners.add(listener)
        session?.debugEnabled = true
    }

    override fun completeReset() {
        if (game?.board != GridSize._6x6) {
            autoSaver?.isAutoCompleteEnabled
        }
    }

    override fun continueAfterGameOver() {
        statsTracker?.mistakeCount = statsTracker?.mistakeCount?.inc() ?: 0
        game?.also { game ->
            game.mistakesCount = 2
            // Time spent on the game-over screen is not charged against the next cell's score.
            game.scoreTime = game.totalTime
            saveGame()

            mistakesSubject.onNext(game.mistakesCount)
        }
    }

    override fun notifyWrongAction(action: PopupMessage) {
        game?.takeIf { it.updateWrongActions }?.also { game ->
            listeners.forEach { it.onGameWrongAction(game.currentCell, action) }
        }
    }

    override fun notifySelectionChanged() {
        game?.takeIf { it.updateWrongActions }?.currentCell?.also { cell ->
            listeners.forEach { it.onGameCellSelected(cell) }
        }
    }

    override fun redo() {
        game?.also { game ->
            game.toggleEditNoteMode()
            if (game.isNotStarted) {
                // The kind checks follow the same order as the when in continueGame, which reads
                // these fields back. The game id is stored while note mode is on and 0 when it is
                // off.
                statsTracker?.hintCount = if (game.isEditNoteMode) game.id else 0
            } else if (game.isDcGame) {
                statsTracker?.difficulty = if (game.isEditNoteMode) game.id else 0
            } else if (game.hasSeason) {
                statsTracker?.elapsedTime = if (game.isEditNoteMode) game.id else 0
            }
        }
    }

    override fun skipLevel(board: SudokuBoardView) {
        game?.also { game ->
            var cell = game.cells.run { countChains(); findMostConstrained() }

            if (cell != null) {
                Timber.v("AutoComplete: process SKIP click")
                board.cancelAnimations()

                while (cell != null) {
                    game.cells.selectCell(cell.row, cell.column)
                    // commandListener is this presenter, so each fill goes through executeCommand
                    // with scoring, validation and saving.
                    game.commandListener?.executeCommand(AutoFillCommand(cell, cell.solution, game.isAutoCheck))
                    cell = game.cells.run { countChains(); findMostConstrained() }
                }
            } else {
                Timber.v("AutoComplete: reject SKIP click")
            }
        }
    }

    override fun init(context: Context) {
        timer = GameDataPrefs(context)
        resultHandler = SessionStorage(context)
        statsTracker = AppPreferences(context)
        autoSaver = GamePreferences(context)
    }

    override fun checkSolution() {
        if (!hasMistakesLimit()) return
        game?.also { game ->
            if (game.mistakesCount > 3) {
                game.mistakesCount = 1
                saveGame()
            }
            mistakesSubject.onNext(game.mistakesCount)
        }
    }

    override fun continueGame(other: SudokuGame) {
        game?.apply {
            // Turns notifications off while fields are copied, so listeners never see a
            // half-copied game.
            updateWrongActions = false
            id = other.id
            type = other.type
            seasonId = other.seasonId
            score = other.score
            levelId = other.levelId
            complexity = other.complexity
            state = other.state
            totalTime = other.totalTime
            lastPlayed = other.lastPlayed
            cells = other.cells
            solution = other.solution
            hintsLeft = other.hintsLeft
            dcDate = other.dcDate
            commandStack = other.commandStack
            mistakesLimit = other.mistakesLimit
            target = other.target
            copyFrom(other)
            updateWrongActions = true

            // listener is this presenter, which forwards each call to the registered listeners now
            // that updateWrongActions is true again. state must not be null here.
            listener?.also {
                it.notifyBoardChanged()
                it.notifyCellsChanged(currentCell)
                it.notifySelectionChanged()
                it.notifyGameStateChanged(state!!)
                it.notifyModeChanged()
            }

            // Note mode is on again only if the stored id for this game's kind matches the id, as
            // recorded by redo.
            isEditNoteMode = when {
                isNotStarted -> statsTracker?.hintCount == id
                isDcGame   -> statsTracker?.difficulty == id
                hasSeason -> statsTracker?.elapsedTime == id
                else            -> false
            }
        }
    }

    override fun disableMistakesLimit() {
        if (!hasMistakesLimit()) return
        game?.also { game ->
            game.mistakesLimit = 0
            saveGame()
            mistakesSubject.onNext(game.mistakesCount)
        }
    }

    override fun clearListeners() {
        listeners.clear()
        session?.debugEnabled = false
    }

    override fun pauseGame() {
        game?.takeIf { it.isPlaying }?.also { game ->
            repository.interruptAndSaveGame(game).subscribe()
        }
    }

    override fun resumeGame() {
        // Sends selection, mode and board again so listeners attached while paused catch up.
        notifySelectionChanged()
        notifyModeChanged()
        notifyBoardChanged()
    }

    override fun onDestroy() {
        timer = null
        resultHandler = null
    }

    override fun restartGame() {
        game?.also { game ->
            if (!game.hasMistakesLeft) return
            game.mistakesCount += 1
            game.mistakesCountAll += 1
            // Capped at 3 while mistakesCountAll keeps counting. The game is saved before either
            // event, and reaching 3 sends game over before the count.
            if (game.mistakesCount > 3) game.mistakesCount = 3
            saveGame()
            if (game.mistakesCount >= 3) gameOverSubject.onNext(Unit)
            mistakesSubject.onNext(game.mistakesCount)
        }
    }

    override fun notifyGameStateChanged(gameState: GameState) {
        game?.takeIf { it.updateWrongActions }?.also { _ ->
            listeners.forEach { it.onGameStateChanged(gameState) }
        }
    }

    override fun isEnabled(): Boolean {
        // Undoes the last command. Score and validation are redone only if something was undone,
        // but lastPlayed and the score are saved in every case. With no game it returns false.
        return game?.let { game ->
            var flag = game.commandStack?.undo(game.cells) == true
            if (flag) {
                awardScore(game)
                if (game.board != GridSize._6x6) {
                    autoSaver?.isAutoCompleteEnabled
                }
                validateGame(game)
            }
            game.lastPlayed = System.currentTimeMillis()
            game.saveScore()
            flag
        } ?: false
    }

    override fun notifyBoardChanged() {
        game?.takeIf { it.updateWrongActions }?.also { _ ->
            listeners.forEach { it.onGameBoardChanged() }
        }
    }

    override fun notifyModeChanged() {
        game?.takeIf { it.updateWrongActions }?.also { game ->
            listeners.forEach { it.onGameModeChanged(game.isEditNoteMode, game.hintsLeft) }
        }
    }

    override fun notifyCellsChanged(cell: Cell?, animate: Boolean) {
        game?.takeIf { it.updateWrongActions }?.also { _ ->
            listeners.forEach { it.onGameCellsChanged(cell,
                animate) }
        }
    }

    fun saveGame() {
        // Blocks until the repository has written the game.
        game?.also { repository.saveGameSync(it) }
    }

    override fun applyAction(action: TimerState) {
        // Does nothing until a game has been assigned and created the session.
        session?.updateState(action)
    }

    override fun hasMistakesLimit(): Boolean {
        return game?.hasMistakesLeft ?: false
    }

    /**
     * Like observeCells, this is a PublishSubject: subscribers get only values emitted after they
     * subscribe.
     */
    override fun observeMistakes(): Observable<Int> = mistakesSubject

    /**
     * Emits once each time restartGame brings the mistake count to 3.
     */
    override fun observeCells(): Observable<Unit> = gameOverSubject
}
