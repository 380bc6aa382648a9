package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.season.SudokuGame
import app.sudoku.presenter.SudokuPresenter
import com.lorrafen.sudoku.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The play screen's controls: undo, erase, notes and hint above a pad with one button per value.
 * Each control acts on the game's selected cell; the board follows through the game's listeners.
 */
class ControlPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var presenter: SudokuPresenter? = null
    private var board: SudokuBoardView? = null
    private val game: SudokuGame?
        get() = presenter?.game

    private val numberPad: LinearLayout
    private val undoButton: View
    private val eraseButton: View
    private val notesButton: View
    private val hintButton: BadgeImageButton
    private var numberButtons: List<Button> = emptyList()
    private var numberTextColor: ColorStateList? = null

    private val numButtonHidden = PublishSubject.create<Int>()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_control_panel, this, true)
        numberPad = findViewById(R.id.number_pad)
        undoButton = findViewById(R.id.button_undo)
        eraseButton = findViewById(R.id.button_erase)
        notesButton = findViewById(R.id.button_notes)
        hintButton = findViewById(R.id.button_hint)

        undoButton.setOnClickListener {
            val game = game ?: return@setOnClickListener
            // tryUndo undoes through the presenter, the game's command listener.
            game.tryUndo()
            afterInput()
        }
        eraseButton.setOnClickListener {
            game?.inputValue(0)
            afterInput()
        }
        notesButton.setOnClickListener {
            val game = game ?: return@setOnClickListener
            game.isEditNoteMode = !game.isEditNoteMode
            notesButton.isSelected = game.isEditNoteMode
        }
        hintButton.setOnClickListener {
            game?.useHint(false)
            afterInput()
        }
    }

    /**
     * Binds the controls to the game of [gameController]; the pad gets one button per value of
     * that game's board.
     */
    internal fun setGame(gameController: SudokuPresenter, board: SudokuBoardView) {
        presenter = gameController
        this.board = board
        val size = gameController.game?.board?.size ?: 9
        numberPad.removeAllViews()
        numberButtons = (1..size).map { value ->
            Button(context).apply {
                text = NumberFormatter.format(value)
                numberTextColor?.let { setTextColor(it) }
                setOnClickListener {
                    val game = game ?: return@setOnClickListener
                    game.inputValue(value)
                    // A wrong value counts a mistake, as a number key on the board does.
                    val cell = game.currentCell
                    if (!game.isEditNoteMode && cell != null && cell.value > 0 && cell.value != cell.solution) {
                        gameController.restartGame()
                    }
                    afterInput()
                }
                numberPad.addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        notesButton.isSelected = gameController.game?.isEditNoteMode == true
        updateNumberInputState()
        updateBadgeValue()
    }

    private fun afterInput() {
        updateNumberInputState()
        updateBadgeValue()
        board?.invalidate()
    }

    /** The hint button shows how many hints are left. */
    fun updateBadgeValue() {
        hintButton.badgeValue = game?.hintsLeft?.toString()
    }

    /**
     * Hides the button of each value that fills its whole count on the board, and reports every
     * button that becomes hidden.
     */
    fun updateNumberInputState() {
        val game = game ?: return
        val rows = game.cells.cells
        numberButtons.forEachIndexed { index, button ->
            val value = index + 1
            val placed = rows.sumOf { row -> row.count { it.value == value } }
            val hidden = placed >= rows.size
            if (hidden && button.visibility == View.VISIBLE) {
                button.visibility = View.INVISIBLE
                numButtonHidden.onNext(value)
            } else if (!hidden) {
                button.visibility = View.VISIBLE
            }
        }
    }

    /** Input is enabled again once the game is under way. */
    fun updateFirstNumberInputState() {
        setInputEnabled(game?.isCompleted == false)
    }

    /** No input while the new game animation runs. */
    fun disableFirstNumberInputState() {
        setInputEnabled(false)
    }

    private fun setInputEnabled(enabled: Boolean) {
        numberButtons.forEach { it.isEnabled = enabled }
        undoButton.isEnabled = enabled
        eraseButton.isEnabled = enabled
        notesButton.isEnabled = enabled
        hintButton.isEnabled = enabled
    }

    /** Clears the buttons' selection; the notes button shows the game's input mode again. */
    fun resetSelectedButton(resetNotes: Boolean) {
        numberButtons.forEach { it.isSelected = false }
        if (resetNotes) {
            notesButton.isSelected = game?.isEditNoteMode == true
        }
    }

    /** The height of the number pad, which the tutor keeps its hint above. */
    val numControlsHeight: Int
        get() = numberPad.height

    /** Shows or hides the undo, erase, notes and hint buttons; the number pad stays. */
    fun setControlButtonsVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        undoButton.visibility = visibility
        eraseButton.visibility = visibility
        notesButton.visibility = visibility
        hintButton.visibility = visibility
    }

    /** The on-screen rectangle of the button of [value]. */
    fun getNumViewRect(value: Int): Rect =
        Rect().also { numberButtons[value - 1].getGlobalVisibleRect(it) }

    /** Emits the value of each number button that gets hidden. */
    fun getNumButtonHiddenObservable(): Observable<Int> = numButtonHidden

    /** Re-reads the text colour of the number pad from the style given by [defStyleAttr]. */
    fun applyStyle(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor), defStyleAttr, 0)
        numberTextColor = a.getColorStateList(0)
        a.recycle()
        numberTextColor?.let { color -> numberButtons.forEach { it.setTextColor(color) } }
    }
}
