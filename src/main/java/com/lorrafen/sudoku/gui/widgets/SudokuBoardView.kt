/*
 * Draws an interactive Sudoku board and turns touches and hardware keys into cell selection and
 * value input on a SudokuGame, which it gets from a SudokuPresenter whose game events it also
 * listens to. onMeasure sizes a square view, updates the BoardMetric and sets the text sizes and
 * baselines that the draw methods then read. setGameController must run before any measure, draw,
 * touch or key event, because game and gameController are lateinit and metric is first built there
 * or in onGameBoardChanged. When a row, column, box or cage is completed, a staggered color
 * animation plays in the one shared animatorSet, and three PublishSubjects may emit for outside
 * observers.
 */
package com.lorrafen.sudoku.gui.widgets

import app.abtest.isUnityEnabled
import app.analytics4.GameAnalytics
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Region
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import calendar.Theme
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.PopupWindowBinding
import app.config2.NorlaTixRepository
import app.difficulty.DcComplexityStats
import app.difficulty.GameDataPrefs
import app.difficulty.GamePreferences
import app.season.Cell
import app.season.GameState
import app.season.GridSize
import app.season.PopupMessage
import app.season.SudokuGame
import overlay.AnimatingFrameLayout
import app.sudoku.presenter.GameEventListener
import app.sudoku.presenter.SudokuPresenter
import io.reactivex.Observable
import app.ui.addAnimatorEndAction
import app.ui.dpToPx
import app.ui.isKillerGameApp
import app.ui.isInPortrait
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import app.android.isTablet
import kotlin.math.roundToInt

/**
 * A FrameLayout, so the pause overlay can be added as a child, and an AnimatorUpdateListener whose
 * onAnimationUpdate posts a redraw for every frame of any animator it is attached to.
 */
class SudokuBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.sudokuBoardStyle
) : FrameLayout(context, attrs, defStyleAttr), GameEventListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Colors come from readAttributes and text sizes from onMeasure; these paints are shared by
     * every cell drawn in a pass.
     */
    private val gridPaint = Paint()
    private val sectorPaint = Paint()
    private val valuePaint = Paint()
    private val solutionPaint = Paint()
    private val readOnlyPaint = Paint()
    private val notePaint = Paint()
    private val noteSelectedPaint = Paint()
    private val invalidPaint = Paint()
    private val touchedPaint = Paint()
    private val selectedPaint = Paint()
    private val identicalPaint = Paint()
    /**
     * Used both as a cell fill and as the circle that drawCellContent draws behind duplicate
     * values.
     */
    private val duplicatesPaint = Paint()
    private val overlayColorPaint = Paint()
    private val backgroundColorPaint = Paint()
    private val errorPaint = Paint()
    /**
     * Black, blurred by the mask filter set in init; drawSelectedCellGlow uses it for the halo
     * around the selected cell.
     */
    private val shadowPaint = Paint()

    /**
     * Lists indexed by the palette index that overlay.getCellColors gives for a cell; lookups use
     * getOrNull, so an index past the end yields no paint and drawTintedCell then draws nothing.
     */
    private val defaultNumberPaints = createPaints()
    private val animatedNumberPaints = createPaints(1)
    private val finalNumberPaints = createPaints(2)

    /**
     * Fallback colors for the three animation stages, used whenever color mode is off or the cell
     * has no palette index.
     */
    @ColorInt
    private var defaultColor = 0

    @ColorInt
    private var animatedColor = 0

    @ColorInt
    private var finalColor = 0

    /**
     * Null until setGameController or onGameBoardChanged builds it; most drawing code dereferences
     * it with !!, so it must be set before the first measure or draw.
     */
    internal var metric: BoardMetric? = null
    /**
     * Client-area size divided by the board size, set in onMeasure and used for touch hit-testing
     * and popup placement; drawing uses metric's cell size instead. Example: a client width of 900
     * px on a 9x9 board gives 100 px per cell.
     */
    private var cellWidth: Float = 0.toFloat()
    private var cellHeight: Float = 0.toFloat()
    /**
     * Offsets from a cell's top edge that centre the text vertically; set in onMeasure from the
     * paint metrics.
     */
    private var valueBaseline: Float = 0.toFloat()
    private var solutionBaseline: Float = 0.toFloat()
    private var noteBaseline: Float = 0.toFloat()

    private val overlay: BoardOverlay = BoardOverlay(this, context)

    /**
     * Built once by createPopup from init; shown by showMistakePopup and hidden by
     * hidePopupRunnable.
     */
    private var popupWindow: PopupWindow? = null
    private var popupBinding: PopupWindowBinding? = null
    /**
     * Each create*Animation method ends a running set, then replaces this field, so only the
     * newest set is tracked by isAnimationRunning and cancelAnimations.
     */
    private var animatorSet: AnimatorSet = AnimatorSet()

    /**
     * Posted 2000 ms after a popup is shown, and also run directly on a popup tap and on detach.
     */
    private val hidePopupRunnable: Runnable = Runnable { popupWindow?.dismiss() }

    /**
     * The same object is also read as gameAnalyticsData for the section counters and by
     * isColorMode for the color theme.
     */
    private val analytics = GameDataPrefs(context)
    private lateinit var gameController: SudokuPresenter

    private lateinit var game: SudokuGame
    /**
     * Stops a drag from handling the same cell twice in a row; ACTION_UP clears it, so the next
     * gesture starts fresh.
     */
    private var lastTouchedCell: Cell? = null
    /**
     * A value of 0 or less means nothing is highlighted; drawCells resets it to -1 after each pass
     * while input is enabled.
     */
    private var highlightedValue: Int = 0

    /**
     * Each subject emits Unit from onGameCellsChanged only when gameInterAvailableProvider reports
     * it is available; callers read them through the get*Observable methods.
     */
    private val blockCompleteSubject: PublishSubject<Unit> = PublishSubject.create()
    private val cageCompleteSubject: PublishSubject<Unit> = PublishSubject.create()
    private val cellFillSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Invoked at the end of every onDraw, if set.
     */
    private var selectedCellColorInvalidator: (() -> Unit)? = null
    private val gameSettings = GamePreferences(context)
    /**
     * While true, onTouchEvent consumes every touch without acting on it.
     */
    private var zoomEnabled = false
    /**
     * When the game is paused, this together with killer and color mode makes onDraw paint the
     * palette colors through drawColorCells.
     */
    private var themeChooserVisible: Boolean = false

    /**
     * Read once at construction; later changes to the feature flag do not reach this view.
     */
    private val eventEmptyCellsEnabled: Boolean = NorlaTixRepository.instance.isFeatureEnabled()

    private var gameInterAvailableProvider: GameInterTrigger = GameInterTrigger.None

    /**
     * Created and added as a child in readAttributes; animated in when the game state becomes
     * PAUSED.
     */
    private var pauseOverlay: AnimatingFrameLayout? = null

    /**
     * Focusable in touch mode as well, so the view can receive key events for onKeyDown.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true

        // These stroke widths are passed to BoardMetric as the thin and thick line widths, so they
        // must be set before setGameController builds the metric.
        gridPaint.strokeWidth = context.dpToPx(1f)
        sectorPaint.strokeWidth = context.dpToPx(2f)

        shadowPaint.isAntiAlias = true
        shadowPaint.color = Color.BLACK
        shadowPaint.style = Paint.Style.FILL
        // The 4 dp blur radius softens the shadow that drawSelectedCellGlow draws.
        shadowPaint.maskFilter = BlurMaskFilter(context.dpToPx(4f), BlurMaskFilter.Blur.NORMAL)

        readAttributes(attrs, defStyleAttr)
        createPopup()

        highlightedValue = -1
    }

    /**
     * Draws thin cell lines first, then thick sector lines over them. Each line is shifted by half
     * its stroke width, so the stroke fills the band that BoardMetric reserves, and thin lines
     * stop one sector width short of each end so they meet the outer border.
     */
    fun drawGrid(canvas: Canvas) {
        val metric = metric!!

        for (x in metric.innerColumnLines) canvas.drawLine(
            x + metric.lineWidth / 2,
            metric.sectorLineWidth,
            x + metric.lineWidth / 2,
            metric.viewHeight - metric.sectorLineWidth,
            gridPaint
        )
        for (y in metric.innerRowLines) canvas.drawLine(
            metric.sectorLineWidth,
            y + metric.lineWidth / 2,
            metric.viewWidth - metric.sectorLineWidth,
            y + metric.lineWidth / 2,
            gridPaint
        )
        // Sector lines start at 0 and are drawn last, so they cover the ends of the thin lines
        // where the two meet.
        for (x in metric.columnLines) canvas.drawLine(
            x + metric.sectorLineWidth / 2,
            0f,
            x + metric.sectorLineWidth / 2,
            metric.viewWidth,
            sectorPaint
        )
        for (y in metric.rowLines) canvas.drawLine(
            0f,
            y + metric.sectorLineWidth / 2,
            metric.viewHeight,
            y + metric.sectorLineWidth / 2,
            sectorPaint
        )
    }

    /**
     * Paints the rectangle twice, first filled with its outline and then as outline alone, and
     * then restores the paint's old style so shared paints keep the style callers expect.
     */
    fun drawCellRect(canvas: Canvas, left: Float, top: Float, p: Paint) {
        val oldStyle = p.style
        p.style = Paint.Style.FILL_AND_STROKE
        val metric = metric!!
        canvas.drawRect(left, top, left + metric.cellWidth, top + metric.cellHeight, p)
        p.style = Paint.Style.STROKE
        canvas.drawRect(left, top, left + metric.cellWidth, top + metric.cellHeight, p)
        p.style = oldStyle
    }

    /**
     * The result feeds Math.min in onMeasure, so an unspecified dimension (MAX_VALUE) lets the
     * other dimension set the board size.
     */
    fun measureSpecSize(spec: Int): Int {
        return if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) {
            // the size expectation is unlimited, so we will provide with the max value as usual.
            Integer.MAX_VALUE
        } else {
            // it's either AT_MOST(wrap_content) or EXACTLY(fill_parent, XX.dp)
            // in both cases we can trust the legal size declared by LayoutParams.
            MeasureSpec.getSize(spec)
        }
    }

    /**
     * Removes padding, then truncates the division by the cell size. Example: paddingLeft 10,
     * cellWidth 100, x 255 gives 245 / 100 = 2.45, so column 2. The result can be null and callers
     * return false for null.
     */
    fun getCellAt(x: Int, y: Int): Cell? {
        val x = x - paddingLeft
        val y = y - paddingTop
        val row = (y / cellHeight).toInt()
        val column = (x / cellWidth).toInt()
        return game.getCell(row, column)
    }

    /**
     * Both return 0f while metric is null.
     */
    fun getColumnX(column: Int) = metric?.cellX?.get(column) ?: 0f

    fun getRowY(row: Int) = metric?.cellY?.get(row) ?: 0f

    /**
     * id is a row-major index on a 9-wide grid: id 40 gives row 4, column 4. The rect is in view
     * coordinates, then offset by the origin from getGlobalVisibleRect into global coordinates.
     * Returns an empty Rect while metric is null.
     */
    fun getCellRect(id: Int): Rect {
        val row = id / 9
        val column = id - row * 9
        return metric?.run {
            Rect(
                cellX[column].roundToInt(),
                cellY[row].roundToInt(),
                (cellX[column] + cellWidth).roundToInt(),
                (cellY[row] + cellHeight).roundToInt()
            ).apply {
                val location = Rect()
                getGlobalVisibleRect(location)
                offset(location.left, location.top)
            }
        } ?: Rect()
    }

    /**
     * For rows 0 to 7 the bottom edge is the next row's top minus the thin line width; for row 8
     * it is the view height minus the border width. It spans from the first cell's left to the
     * view width less the border.
     */
    fun getRowRect(id: Int): Rect {
        return metric?.run {
            Rect(
                cellX[0].roundToInt(),
                cellY[id].roundToInt(),
                (viewWidth - sectorLineWidth).roundToInt(),
                ((if (id + 1 < 9) cellY[id + 1] else viewHeight) - if (id + 1 < 9) lineWidth else sectorLineWidth).roundToInt()
            ).apply {
                val location = Rect()
                getGlobalVisibleRect(location)
                offset(location.left, location.top)
            }
        } ?: Rect()
    }

    /**
     * Mirror of getRowRect for columns: column 8 ends at viewWidth minus sectorLineWidth, and the
     * others end at the next column's left minus the thin line width.
     */
    fun getColumnRect(id: Int): Rect {
        return metric?.run {
            Rect(
                cellX[id].roundToInt(),
                cellY[0].roundToInt(),
                ((if (id + 1 < 9) cellX[id + 1] else viewWidth) - if (id + 1 < 9) lineWidth else sectorLineWidth).roundToInt(),
                (viewHeight - sectorLineWidth).roundToInt()
            ).apply {
                val location = Rect()
                getGlobalVisibleRect(location)
                offset(location.left, location.top)
            }
        } ?: Rect()
    }

    /**
     * Block ids run row-major over a 3x3 grid of boxes: id 5 gives box row 1, box column 2,
     * spanning from just past columnLines[2] to columnLines[3]. columnLines and rowLines therefore
     * need at least four entries each.
     */
    fun getBlockRect(id: Int): Rect {
        val row = id / 3
        val column = id - row * 3
        return metric?.run {
            Rect(
                (columnLines[column] + sectorLineWidth).roundToInt(),
                (rowLines[row] + sectorLineWidth).roundToInt(),
                columnLines[column + 1].roundToInt(),
                rowLines[row + 1].roundToInt()
            ).apply {
                val location = Rect()
                getGlobalVisibleRect(location)
                offset(location.left, location.top)
            }
        } ?: Rect()
    }

    /**
     * The result of game.selectCell decides whether the touch counts as a selection.
     */
    fun canSelectAt(x: Int, y: Int): Boolean {
        // Uses the same padding removal and truncation as getCellAt, but this call changes the
        // game's selection rather than only reading a cell.
        val x = x - paddingLeft
        val y = y - paddingTop
        val row = (y / cellHeight).toInt()
        val column = (x / cellWidth).toInt()
        return game.selectCell(row, column)
    }

    /**
     * Runs once, from init. The popup wraps its content, and tapping it drops any pending delayed
     * hide and hides it at once.
     */
    fun createPopup() {
        popupBinding = PopupWindowBinding.inflate(LayoutInflater.from(context))
        val popupView = popupBinding!!.getRoot()
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // The true passed to the constructor is overridden here by the result of
            // isUnityEnabled.
            isFocusable = isUnityEnabled()
            animationStyle = android.R.style.Animation_Toast
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        popupBinding!!.root.setOnClickListener {
            removeCallbacks(hidePopupRunnable)
            hidePopupRunnable.run()
        }
    }

    /**
     * showAsDropDown anchors at the view's bottom-left, so y first subtracts the view height to
     * reach the board's top, then adds the row's offset. Rows in the top half put the popup one
     * cell lower; the others lift it by the popup's height. Example 9x9: size / 2 is 4, so row 3
     * goes lower and row 4 goes higher. cell and message must be non-null.
     */
    fun showMistakePopup(cell: Cell?, message: PopupMessage?) {
        val c = cell!!.column
        val r = cell.row
        val popupHeight = popupBinding!!.root.height
        val x = (c * cellWidth).roundToInt()
        var y = (r * cellHeight + paddingTop - height).roundToInt()
        if (r < game.board.size / 2) {
            y = (y + cellHeight).roundToInt()
        } else {
            y -= popupHeight
        }

        popupBinding!!.popupText.setText(message!!.actionTextId)
        popupWindow?.showAsDropDown(this, x, y)
        // Removing the pending hide first means each new mistake restarts the full 2000 ms timer.
        removeCallbacks(hidePopupRunnable)
        postDelayed(hidePopupRunnable, 2000)
    }

    /**
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    fun setHighlightedValue(value: Int) {
        this.highlightedValue = value
        postInvalidate()
    }

    /**
     * Refreshes the selection state, and the note selection only while note mode is on.
     */
    fun refreshGame() {
        game.updateSelection()
        if (game.isEditNoteMode) {
            game.updateNoteSelection()
        }
    }

    /**
     * In color mode, a cell with a palette index at row * 9 + column (row 2, column 3 gives 21)
     * takes its color from darkPalette; otherwise animatedColor. getDefaultColorOf and
     * getFinalColorOf follow the same lookup with palette and mainPalette.
     */
    @ColorInt
    fun getAnimatedColorOf(cell: Cell): Int {
        if (isColorMode()) {
            val cellIndex = cell.row * 9 + cell.column
            val paletteIndex = overlay.getCellColors().getOrNull(cellIndex)
            if (paletteIndex != null) {
                return darkPalette[paletteIndex]
            }
        }
        return animatedColor
    }

    @ColorInt
    fun getDefaultColorOf(cell: Cell): Int {
        if (isColorMode()) {
            val cellIndex = cell.row * 9 + cell.column
            val paletteIndex = overlay.getCellColors().getOrNull(cellIndex)
            if (paletteIndex != null) {
                return palette[paletteIndex]
            }
        }
        return defaultColor
    }

    @ColorInt
    fun getFinalColorOf(cell: Cell): Int {
        if (isColorMode()) {
            val cellIndex = cell.row * 9 + cell.column
            val paletteIndex = overlay.getCellColors().getOrNull(cellIndex)
            if (paletteIndex != null) {
                return mainPalette[paletteIndex]
            }
        }
        return finalColor
    }

    /**
     * Theme attributes fall back to the Widget_Sudoku_Board style and then to each literal
     * default. Because this also adds the pause overlay child, it must run only once, which init
     * ensures.
     */
    fun readAttributes(attrs: AttributeSet?, defStyleRes: Int) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SudokuBoardView,
            defStyleRes,
            R.style.Widget_Sudoku_Board
        )

        gridPaint.color = a.getColor(R.styleable.SudokuBoardView_lineColor, Color.BLACK)
        sectorPaint.color = a.getColor(R.styleable.SudokuBoardView_lineColorSector, Color.BLACK)
        valuePaint.color = a.getColor(R.styleable.SudokuBoardView_textColor, Color.BLACK)
        solutionPaint.color = a.getColor(R.styleable.SudokuBoardView_solutionColor, Color.BLACK)
        readOnlyPaint.color = a.getColor(R.styleable.SudokuBoardView_textColorReadOnly, Color.BLACK)
        invalidPaint.color = a.getColor(R.styleable.SudokuBoardView_textColorInvalid, Color.RED)
        notePaint.color = a.getColor(R.styleable.SudokuBoardView_textColorNote, Color.BLACK)
        // The board background is the view's own background, not a paint.
        setBackgroundColor(a.getColor(R.styleable.SudokuBoardView_backgroundColor, Color.WHITE))
        touchedPaint.color =
            a.getColor(R.styleable.SudokuBoardView_backgroundColorTouched, Color.rgb(50, 50, 255))
        selectedPaint.color =
            a.getColor(R.styleable.SudokuBoardView_backgroundColorSelected, Color.YELLOW)
        identicalPaint.color =
            a.getColor(R.styleable.SudokuBoardView_backgroundColorIdentical, 0x00000000)
        duplicatesPaint.color =
            a.getColor(R.styleable.SudokuBoardView_backgroundColorDuplicates, 0x00000000)
        errorPaint.color = a.getColor(R.styleable.SudokuBoardView_backgroundColorError, 0x00000000)
        defaultColor = a.getColor(R.styleable.SudokuBoardView_animationColorDefault, 0xffffff)
        animatedColor = a.getColor(R.styleable.SudokuBoardView_animationColorAnimated, 0xFFB0B9CB.toInt())
        finalColor = a.getColor(R.styleable.SudokuBoardView_animationColorFinal, Color.WHITE)
        noteSelectedPaint.color = a.getColor(R.styleable.SudokuBoardView_noteSelectedFg, Color.WHITE)
        // A single regular typeface is shared; the solution paint uses an italic version of it.
        val regular = ResourcesCompat.getFont(getContext(), R.font.roboto_regular)
        valuePaint.typeface = regular
        solutionPaint.typeface = Typeface.create(regular, Typeface.ITALIC)
        readOnlyPaint.typeface = regular
        invalidPaint.typeface = regular
        notePaint.typeface = ResourcesCompat.getFont(getContext(), R.font.roboto_regular)
        noteSelectedPaint.typeface = ResourcesCompat.getFont(getContext(), R.font.roboto_black)
        // Centred text alignment means every drawText call passes the cell's horizontal centre as
        // x.
        for (p in arrayOf(
            valuePaint,
            solutionPaint,
            readOnlyPaint,
            invalidPaint,
            notePaint,
            noteSelectedPaint
        )) {
            p.isAntiAlias = true
            p.textAlign = Paint.Align.CENTER
        }
        pauseOverlay = AnimatingFrameLayout(getContext())
        addView(pauseOverlay)
        // The typed array is recycled before the overlay reads its own attributes from the same
        // set.
        a.recycle()
        overlay.applyAttributes(attrs, defStyleRes)
    }

    /**
     * end() moves every child to its final value and notifies the listeners attached at that
     * moment; they are then removed, so the following cancel() notifies none.
     */
    fun cancelAnimations() {
        animatorSet.end()
        animatorSet.removeAllListeners()
        animatorSet.cancel()
    }

    /**
     * A null paint draws nothing. The MULTIPLY filter set from cell.colorTint stays on the shared
     * paint until the next call on it replaces it.
     */
    fun drawTintedCell(canvas: Canvas, cell: Cell, left: Float, top: Float, p: Paint?) {
        p?.let {
            it.colorFilter = PorterDuffColorFilter(cell.colorTint, PorterDuff.Mode.MULTIPLY)
            drawCellRect(canvas, left, top, p)
        }
    }

    /**
     * A ripple from the selected cell: each cell's delay is its Chebyshev distance from it.
     * Example: selected (4,4) and cell (1,6) give max(3,2) = 3. The no-op rotation animator makes
     * the set last at least 1000 ms. Needs a current cell; the caller must start the returned set.
     */
    fun createPreOverlayAnimation(): AnimatorSet {
        val a: MutableList<Animator> = ArrayList(9 * 9 + 1)
        val cell = game.currentCell!!
        val c = cell.column
        val r = cell.row
        val noChangeAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 0f)
        noChangeAnimator.duration = 1000
        a.add(noChangeAnimator) // ensure long duration with less items.
        val size = game.board.size
        for (i in 0 until size) {
            for (j in 0 until size) {
                val current = game.getCellAt(i, j)!!
                val delay = Math.max(Math.abs(i - r), Math.abs(j - c))
                a.add(
                    current.createPreOverlayAnimator(
                        delay,
                        this,
                        getDefaultColorOf(current),
                        getAnimatedColorOf(current)
                    )
                )
            }
        }
        if (animatorSet.isRunning) {
            animatorSet.end()
        }

        animatorSet = AnimatorSet()
        animatorSet.playTogether(a)
        return animatorSet
    }

    /**
     * Builds one animator per cell of each requested group, so a cell in both the row and the
     * column gets two animators. If no flag is set, the set is empty.
     */
    fun createHighlightAnimation(
        withRow: Boolean,
        withColumn: Boolean,
        withBox: Boolean,
        withCage: Boolean
    ): AnimatorSet {
        val a: MutableList<Animator> = ArrayList()
        val size = game.board.size
        if (withRow) {
            // Cells right of the selected column get delays 0, 1, 2… and cells to its left 1, 2,
            // 3…, so the wave spreads both ways. Example on 9 columns with c0 = 6: columns 6, 7, 8
            // get delays 0, 1, 2 and columns 5 down to 0 get 1 to 6.
            val cells = game.currentCell!!.rowGroup
            val c0 = game.currentCell!!.column
            for (i in 0 until size) {
                if (c0 + i < size) {
                    val current = cells.getCell(c0 + i)
                    a.add(
                        current.createPreOverlayAnimator(
                            i,
                            this,
                            getDefaultColorOf(current),
                            getAnimatedColorOf(current)
                        )
                    )
                }
            }
            for (i in 1..c0) {
                val column = c0 - i
                if (column >= 0) {
                    val current = cells.getCell(column)
                    a.add(
                        current.createPreOverlayAnimator(
                            i,
                            this,
                            getDefaultColorOf(current),
                            getAnimatedColorOf(current)
                        )
                    )
                }
            }
        }
        if (withColumn) {
            // The same two-way spread as the row, running along the column from the selected row.
            val cells = game.currentCell!!.columnGroup
            val r0 = game.currentCell!!.row
            for (i in 0 until size) {
                val row = r0 + i
                if (row < size) {
                    val current = cells.getCell(row)
                    a.add(
                        current.createPreOverlayAnimator(
                            i,
                            this,
                            getDefaultColorOf(current),
                            getAnimatedColorOf(current)
                        )
                    )
                }
            }
            for (i in 1..r0) {
                val row = r0 - i
                if (row >= 0) {
                    val current = cells.getCell(row)
                    a.add(
                        current.createPreOverlayAnimator(
                            i,
                            this,
                            getDefaultColorOf(current),
                            getAnimatedColorOf(current)
                        )
                    )
                }
            }
        }
        if (withBox) {
            // Box and cage cells take their index within the group as their delay, so the wave
            // follows the group's own cell order.
            val cells = game.currentCell!!.boxGroup
            for (i in 0 until size) {
                val current = cells.getCell(i)
                a.add(
                    current.createPreOverlayAnimator(
                        i,
                        this,
                        getDefaultColorOf(current),
                        getAnimatedColorOf(current)
                    )
                )
            }
        }
        if (withCage) {
            // A cell with no highlight group adds nothing here.
            game.currentCell?.highlightGroup
                ?.let { highlightGroup ->
                    for (i in 0 until highlightGroup.size) {
                        val current = highlightGroup.getCell(i)
                        a.add(
                            current.createPreOverlayAnimator(
                                i,
                                this,
                                getDefaultColorOf(current),
                                getAnimatedColorOf(current)
                            )
                        )
                    }
                }
        }
        if (animatorSet.isRunning) {
            animatorSet.end()
        }
        animatorSet = AnimatorSet()
        animatorSet.playTogether(a)
        return animatorSet
    }

    /**
     * Each cell's delay is its row index, so the fill sweeps top to bottom. The color arguments go
     * final, animated, default, the reverse of createPostOverlayAnimation's order. No filler
     * animator is added, so the children alone set the duration.
     */
    fun createFillAnimation(): AnimatorSet {
        val a: MutableList<Animator> = ArrayList(9 * 9)
        val size = game.board.size
        for (i in 0 until size) {
            for (j in 0 until size) {
                val current = game.getCellAt(i, j)!!
                a.add(
                    current.createPostOverlayAnimator(
                        i,
                        this,
                        getFinalColorOf(current),
                        getAnimatedColorOf(current),
                        getDefaultColorOf(current)
                    )
                )
            }
        }
        if (animatorSet.isRunning) {
            animatorSet.end()
        }
        animatorSet = AnimatorSet()
        animatorSet.playTogether(a)
        return animatorSet
    }

    /**
     * The same ripple as createPreOverlayAnimation, with a 500 ms no-op animator as the minimum
     * length.
     */
    fun createPostOverlayAnimation(): AnimatorSet {
        val a: MutableList<Animator> = ArrayList(9 * 9 + 1)
        val cell = game.currentCell!!
        val c = cell.column
        val r = cell.row
        val noChangeAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 0f)
        noChangeAnimator.duration = 500
        a.add(noChangeAnimator) // ensure long duration with less items.
        val size = game.board.size
        for (i in 0 until size) {
            for (j in 0 until size) {
                val current = game.getCellAt(i, j)!!
                val delay = Math.max(Math.abs(i - r), Math.abs(j - c))
                a.add(
                    current.createPostOverlayAnimator(
                        delay,
                        this,
                        getDefaultColorOf(current),
                        getAnimatedColorOf(current),
                        getFinalColorOf(current)
                    )
                )
            }
        }
        if (animatorSet.isRunning) {
            animatorSet.end()
        }
        animatorSet = AnimatorSet()
        animatorSet.playTogether(a)
        return animatorSet
    }

    /**
     * Rejects the move while an animation runs, over a read-only cell in note mode, or over the
     * cell handled last. lastTouchedCell is set before selecting, so a cell whose selection fails
     * is still skipped on later moves in the same drag.
     */
    fun onDragOverCell(x: Int, y: Int, cell: Cell): Boolean {
        if (isAnimationRunning()) {
            return false
        }
        if (game.isEditNoteMode && !cell.isEditable) {
            return false
        }
        if (lastTouchedCell != null && lastTouchedCell === cell) {
            return false
        }
        // Read before selection, because canSelectAt goes through game.selectCell and the cell
        // may change.
        val shouldShowWarning = cell.isEmptyAndNoNotes
        lastTouchedCell = cell

        var canSelect = canSelectAt(x, y)

        if (canSelect) {
            TipUtils.showIfBoth(game.isEditNoteMode, shouldShowWarning)

            val selected = game.currentCell
            // refreshGame runs only when the newly current cell is editable.
            if (selected!!.isEditable) {
                refreshGame()
            }

            // Read again after refreshGame, which may have changed the selection.
            val current = game.currentCell

            // In note input, a current cell holding a non-empty value that differs from its
            // solution counts a mistake through the controller (restartGame is its mistake count).
            if (game.isEditNoteMode && cell.isEditable) {
                if (!current!!.isEmptyAndNoNotes && current.value > 0) {
                    if (current.value != current.solution) {
                        gameController.restartGame()
                    }
                }
            }
        }

        return canSelect
    }

    /**
     * Both the pending hide and the popup are cleared, so no delayed callback runs against a
     * detached view, and the running animation set is cancelled.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hidePopupRunnable)
        hidePopupRunnable.run()

        animatorSet.cancel()
    }

    /**
     * Cells and the grid are drawn in padded space; the translation is undone before drawing
     * cages, so overlay.drawCages works in view coordinates. While paused, cells are hidden unless
     * the theme chooser is open in a killer game in color mode.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())

        if (metric != null) {
            if (!game.isPausedState) {
                drawCells(canvas)
            } else if (themeChooserVisible && isKillerMode() && isColorMode()) {
                drawColorCells(canvas)
            }
        }

        drawGrid(canvas)
        canvas.translate(-paddingLeft.toFloat(), -paddingTop.toFloat())
        if (!game.isPausedState && isKillerMode()) {
            overlay.drawCages(canvas)
        }

        // refresh selected cell color
        selectedCellColorInvalidator?.invoke()
    }

    /**
     * Rebuilds the metric for the new board with the current line widths, refreshes cage data for
     * killer games, and asks for a new layout so onMeasure sizes the metric and rebuilds cages.
     */
    override fun onGameBoardChanged() {
        val board = game.board
        metric = BoardMetric(board, gridPaint.strokeWidth, sectorPaint.strokeWidth).also {
            if (isKillerMode()) {
                overlay.updateFromGame(game)
            }
            requestLayout()
            invalidate()
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return SudokuBoardView::class.java.name
    }

    override fun onGameCellSelected(selectedCell: Cell) {
        postInvalidate()
    }

    override fun onGameModeChanged(enabled: Boolean, mode: Int) {}

    /**
     * Every state change redraws; only PAUSED also animates the pause overlay in.
     */
    override fun onGameStateChanged(gameState: GameState) {
        postInvalidate()
        if (gameState == GameState.PAUSED) {
            pauseOverlay!!.animateIn()
        }
    }

    /**
     * Every group's consumeDirty is called up front, so each of the four results is read once per
     * change. Whether a group counts as complete depends on the mode: isComplete while editable
     * with errors hidden, isSolved when read-only, isAllValid while errors are shown. A cell with
     * no cage always has cageComplete false.
     */
    override fun onGameCellsChanged(changedCell: Cell?, changeFromUndo: Boolean) {
        val row = changedCell!!.rowGroup
        val column = changedCell.columnGroup
        val box = changedCell.boxGroup
        val cage = changedCell.highlightGroup
        val rowChanged = row.consumeDirty()
        val columnChanged = column.consumeDirty()
        val boxChanged = box.consumeDirty()
        val cageChanged = cage?.consumeDirty() ?: false
        if (rowChanged or columnChanged or boxChanged or cageChanged) {
            val rowComplete = when {
                !game.isReadOnly && !game.isShowErrors -> row.isComplete
                game.isReadOnly -> row.isSolved
                else -> row.isAllValid
            }

            val columnComplete = when {
                !game.isReadOnly && !game.isShowErrors -> column.isComplete
                game.isReadOnly -> column.isSolved
                else -> column.isAllValid
            }

            val boxComplete = when {
                !game.isReadOnly && !game.isShowErrors -> box.isComplete
                game.isReadOnly -> box.isSolved
                else -> box.isAllValid
            }

            val cageComplete = when {
                !game.isReadOnly && !game.isShowErrors -> cage?.isComplete ?: false
                game.isReadOnly -> cage?.isSolved ?: false
                else -> cage?.isAllValid ?: false
            }

            // Killer app only: a section event is logged for each of row, column and box that is
            // solved or all valid, whether or not that group just changed.
            if (context.isKillerGameApp) {
                if (row.isSolved || row.isAllValid) {
                    GameAnalytics.logSectionCompleted(game, "row")
                }
                if (column.isSolved || column.isAllValid) {
                    GameAnalytics.logSectionCompleted(game, "column")
                }
                if (box.isSolved || box.isAllValid) {
                    GameAnalytics.logSectionCompleted(game, "block")
                }
            }

            // On a 9x9 board with the feature on, when the changed cell matches its solution
            // outside DC and tutorial games, each solved group bumps its counter: row easyCount,
            // box hardCount, column mediumCount. Unsolved groups send an empty string. Example:
            // row and column solved, easyCount 3, mediumCount 5: row "4", column "6", block "".
            val isSolve = changedCell.run { value == solution }
            if (game.board == GridSize._9x9 && eventEmptyCellsEnabled && isSolve) {
                if (!game.isDcGame && !game.isTutorialGame()) {
                    val emptyCellRow = if (row.isSolved) {
                        val value = gameAnalyticsData.easyCount + 1
                        gameAnalyticsData.easyCount = value
                        value.toString()
                    } else {
                        ""
                    }
                    val emptyCellBox = if (box.isSolved) {
                        val value = gameAnalyticsData.hardCount + 1
                        gameAnalyticsData.hardCount = value
                        value.toString()
                    } else {
                        ""
                    }
                    val emptyCellColumn = if (column.isSolved) {
                        val value = gameAnalyticsData.mediumCount + 1
                        gameAnalyticsData.mediumCount = value
                        value.toString()
                    } else {
                        ""
                    }
                    GameAnalytics.logEmptyCells(
                        game,
                        "",
                        column = emptyCellColumn,
                        block = emptyCellBox,
                        row = emptyCellRow
                    )
                }
            }

            // A group animates only if it both changed in this update and counts as complete.
            val rowAnimate = rowComplete && rowChanged
            val columnAnimate = columnComplete && columnChanged
            val boxAnimate = boxComplete && boxChanged
            val cageAnimate = cageComplete && cageChanged

            // Without an interstitial trigger, a completed group plays its highlight and the game
            // resumes when it ends; this path returns early and skips the trailing postInvalidate.
            // If nothing completed, the game resumes at once.
            val isGameInterAvailable = gameInterAvailableProvider.isAvailable()
            if (!isGameInterAvailable) {
                if (rowAnimate || columnAnimate || boxAnimate || cageAnimate) {
                    val highlightAnimation =
                        createHighlightAnimation(rowAnimate, columnAnimate, boxAnimate, cageAnimate)
                    highlightAnimation.addAnimatorEndAction {
                        gameController.resumeGame()
                    }.start()
                    return
                } else {
                    gameController.resumeGame()
                }
            }

            // The three trigger checks are independent, so one change can start up to three
            // highlight animations, each ending the one before. Each plays unless the provider's
            // trigger names that kind, and its subject emits either way.
            if (isGameInterAvailable && changedCell.isCorrect && !changeFromUndo && !changedCell.valid && !changedCell.locked) {
                if (gameInterAvailableProvider.trigger() != "cells") {
                    createHighlightAnimation(rowAnimate, columnAnimate, boxAnimate, cageAnimate).start()
                }
                Timber.d("GameInter. cells trigger fired")
                cellFillSubject.onNext(Unit)
            }

            // The block trigger fires for rows, columns and boxes only; cages use the next check.
            if (isGameInterAvailable && (rowAnimate || columnAnimate || boxAnimate)) {
                if (gameInterAvailableProvider.trigger() != "blocks") {
                    createHighlightAnimation(rowAnimate, columnAnimate, boxAnimate, cageAnimate).start()
                }
                Timber.d("GameInter. blocks trigger fired")
                blockCompleteSubject.onNext(Unit)
            }

            if (isGameInterAvailable && cageAnimate) {
                if (gameInterAvailableProvider.trigger() != "cages") {
                    createHighlightAnimation(rowAnimate, columnAnimate, boxAnimate, cageAnimate).start()
                }
                Timber.d("GameInter. cages trigger fired")
                cageCompleteSubject.onNext(Unit)
            }
        }
        postInvalidate()
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        postInvalidate()
    }

    override fun onGameWrongAction(cell: Cell?, message: PopupMessage) {
        // The popup and tip appear only for messages not already in game.wrongActions.
        if (message !in game.wrongActions) {
            showMistakePopup(cell, message)
            TipUtils.showTip(message, game.hasMistakesLeft)
        }
    }

    /**
     * Ignored unless the game is playing and started. Arrow keys, digits and letters need input
     * enabled; clear (0, space, forward delete), redo (Tab) and undo (Del) do not.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!game.isPlaying || !game.isGameStarted()) {
            return false
        }

        gameSettings.onUserInteraction()
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isInputEnabled) {
            return game.moveSelection(-1, 0)
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isInputEnabled) {
            return game.moveSelection(0, 1)
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && isInputEnabled) {
            return game.moveSelection(1, 0)
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isInputEnabled) {
            return game.moveSelection(0, -1)
        }

        if (keyCode == KeyEvent.KEYCODE_0
            || keyCode == KeyEvent.KEYCODE_SPACE
            || keyCode == KeyEvent.KEYCODE_FORWARD_DEL
        ) {
            return game.inputValue(0)
        }

        if (keyCode == KeyEvent.KEYCODE_TAB) {
            gameController.redo()
            return true
        }

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return game.tryUndo()
        }

        // Keys 1 to 9 map to values 1 to 9. A wrong non-empty value counts a mistake.
        if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9 && isInputEnabled) {
            // KEYCODE_1 to KEYCODE_9 are consecutive, so KEYCODE_5 gives 5. The input result is
            // ignored and the key is always consumed.
            val value = keyCode - KeyEvent.KEYCODE_1 + 1
            game.inputValue(value)
            val selected = game.currentCell
            if (selected != null) {
                if (!selected.isEmptyAndNoNotes && selected.value > 0) {
                    if (selected.value != selected.solution) {
                        gameController.restartGame()
                    }
                }
            }
            return true
        }

        // Only 16x16 boards accept letters A to G, mapped to 10 to 16: KEYCODE_C gives 12. On
        // other boards the key is not handled.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_G && isInputEnabled) {
            if (game.board == GridSize._16x16) {
                val value = keyCode - KeyEvent.KEYCODE_A + 10
                game.inputValue(value)
                val selected = game.currentCell
                if (selected != null) {
                    if (!selected.isEmptyAndNoNotes && selected.value > 0) {
                        if (selected.value != selected.solution) {
                            gameController.restartGame()
                        }
                    }
                }
                return true
            } else
                return false
        }

        return false
    }

    /**
     * Makes the view a square of the smaller measured dimension. In portrait it then makes sure at
     * least minHs dp of the screen's longer side stays outside the board. Example: density 3, 2400
     * px screen, size 1800: 600 px is 200 dp, under the 280 dp phone minimum, so size drops by 840
     * - 600 = 240 to 1560.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val w = measureSpecSize(widthMeasureSpec)
        val h = measureSpecSize(heightMeasureSpec)

        var size = Math.min(w, h)
        if (context.isInPortrait) {
            val metrics = Resources.getSystem().displayMetrics
            val greaterHeightOrWidth = Math.max(metrics.heightPixels, metrics.widthPixels)
            val notFitHeight = (greaterHeightOrWidth - size).toFloat()

            val notFitDp = notFitHeight / resources.displayMetrics.density
            val minHs = if (context.isTablet()) 400f else 280f
            if (notFitDp < minHs) {
                size -= ((minHs * resources.displayMetrics.density - notFitHeight)).toInt()
            }
        }
        setMeasuredDimension(size, size)

        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        val clientWidth = size - paddingLeft - paddingRight
        val clientHeight = size - paddingTop - paddingBottom

        val board = game.board
        // The returned flag decides below whether the cages are rebuilt.
        val sizeChanged = metric!!.updateSize(clientWidth, clientHeight)
        cellWidth = clientWidth / board.size.toFloat()
        cellHeight = clientHeight / board.size.toFloat()

        // Values use 70% of the metric's cell height and solutions 85% of that; notes use 25% in
        // killer games or 28% otherwise, reduced by a further 20% on 16x16 boards.
        val baseTextSize = (metric?.cellHeight ?: 0f) * 0.7f
        valuePaint.textSize = baseTextSize
        solutionPaint.textSize = baseTextSize * 0.85f
        readOnlyPaint.textSize = baseTextSize
        invalidPaint.textSize = baseTextSize
        val noteTextSize = metric!!.cellHeight * if (isKillerMode()) 0.25f else 0.28f
        notePaint.textSize = if (GridSize._16x16 == board) (noteTextSize * 0.8f) else noteTextSize
        noteSelectedPaint.textSize =
            if (GridSize._16x16 == board) (noteTextSize * 0.8f) else noteTextSize
        // Half the cell height minus the average of descent and ascent (ascent is negative)
        // centres the glyphs. Example: cellHeight 100, ascent -50, descent 12 gives 50 + 19 = 69.
        valueBaseline =
            metric!!.cellHeight / 2 - (valuePaint.descent() + valuePaint.ascent()) / 2
        solutionBaseline =
            metric!!.cellHeight / 2 - (solutionPaint.descent() + solutionPaint.ascent()) / 2
        // Places the first note row's centre: when size / neighborCellCount is 3, that is one
        // sixth of the cell height, plus the same glyph centring correction.
        noteBaseline = metric!!.cellHeight / (2 * (board.size / board.neighborCellCount)) -
                (notePaint.descent() + notePaint.ascent()) / 2

        // Cages are rebuilt only for killer games, and only when the size changed or none exist
        // yet.
        if (isKillerMode() && (sizeChanged || overlay.isCagesUnset())) {
            overlay.buildCages(metric!!)
        }
    }

    /**
     * The cell is looked up before the action is dispatched, so a touch outside every cell returns
     * false for any action. Returning false on ACTION_DOWN means the view receives none of the
     * rest of that gesture. Other actions return game.isPlaying.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gameSettings.onUserInteraction()
        if (zoomEnabled) { // Disable touches when in zoom mode.
            return true
        }

        if (game.isPlaying) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            val cell = getCellAt(x, y) ?: return false

            when (event.action) {
                MotionEvent.ACTION_DOWN -> return onTouchDown(x, y)

                MotionEvent.ACTION_UP -> {
                    lastTouchedCell = null
                    return false
                }

                MotionEvent.ACTION_MOVE -> return onDragOverCell(x, y, cell)
            }
        }
        return game.isPlaying
    }

    /**
     * Like onDragOverCell, but it skips the animation and same-cell checks, and it records the
     * cell selected by the game, not the touched one, as lastTouchedCell.
     */
    fun onTouchDown(x: Int, y: Int): Boolean {

        val cell = getCellAt(x, y) ?: return false

        if (game.isEditNoteMode && !cell.isEditable) {
            return false
        }
        val shouldShowWarning = cell.isEmptyAndNoNotes
        if (canSelectAt(x, y)) {
            TipUtils.showIfBoth(game.isEditNoteMode, shouldShowWarning)
            lastTouchedCell = game.currentCell
            val selected = game.currentCell
            if (selected!!.isEditable) {
                refreshGame()
            }
            val current = game.currentCell

            if (game.isEditNoteMode && cell.isEditable) {
                if (!current!!.isEmptyAndNoNotes && current.value > 0) {
                    if (current.value != current.solution) {
                        gameController.restartGame()
                    }
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * With input disabled, only cells whose value equals highlightedValue get the identical fill,
     * and only while highlighting is on. Otherwise the first match wins: selected cell, duplicate
     * peer, identical cell, then smart-hint peer; no match draws nothing.
     */
    fun drawCellBackground(
        canvas: Canvas, cell: Cell, selectedCell: Cell?,
        left: Float, top: Float
    ) {
        if (!isInputEnabled) {

            val p: Paint?
            if (highlightedValue > 0) {
                p = if (game.isHighlight && cell.value == highlightedValue) {
                    identicalPaint
                } else {
                    null
                }
            } else {
                p = null
            }
            drawTintedCell(canvas, cell, left, top, p)
        } else {
            val p: Paint?
            if (selectedCell != null && selectedCell === cell) {
                p = selectedPaint
            } else if ((game.isShowErrors || selectedCell != null && selectedCell.isSelected)
                && cell.isSameCell(selectedCell) && cell.isPeerOf(selectedCell)
            ) {
                p = duplicatesPaint
            } else if (game.isHighlight && cell.isSameCell(selectedCell)) {
                p = identicalPaint
            } else if (game.isSmartHints && cell.isPeerOf(selectedCell)) {
                p = touchedPaint
            } else {
                p = null
            }
            drawTintedCell(canvas, cell, left, top, p)
        }
    }

    /**
     * Uses the same priority as drawCellBackground but takes its fill from the palette paint
     * lists. In the duplicate case it also draws a circle of radius cellWidth / 2.8, about 35.7 px
     * for a 100 px cell. With input disabled, a highlighted value uses the final palette and
     * returns early.
     */
    fun drawCellContent(
        canvas: Canvas, cell: Cell, selectedCell: Cell?,
        left: Float, top: Float
    ) {
        val paletteIndex = overlay.getCellColors().getOrNull(cell.row * 9 + cell.column)
        val p: Paint?
        var fillHighlight = false
        if (!isInputEnabled) {
            if (highlightedValue > 0) {
                if (game.isHighlight && cell.value == highlightedValue) {
                    p = if (paletteIndex != null) finalNumberPaints.getOrNull(paletteIndex) else null
                    drawTintedCell(canvas, cell, left, top, p)
                    return
                }
            }
            p = if (paletteIndex != null) defaultNumberPaints.getOrNull(paletteIndex) else null
        } else if (selectedCell != null && selectedCell === cell) {
            p = if (paletteIndex != null) defaultNumberPaints.getOrNull(paletteIndex) else null
        } else if ((game.isShowErrors || selectedCell != null && selectedCell.isSelected)
            && cell.isSameCell(selectedCell) && cell.isPeerOf(selectedCell)
        ) {
            p = if (paletteIndex != null) defaultNumberPaints.getOrNull(paletteIndex) else null
            fillHighlight = true
        } else if (game.isHighlight && cell.isSameCell(selectedCell)) {
            p = if (paletteIndex != null) finalNumberPaints.getOrNull(paletteIndex) else null
        } else if (game.isSmartHints && cell.isPeerOf(selectedCell)) {
            p = if (paletteIndex != null) animatedNumberPaints.getOrNull(paletteIndex) else null
        } else {
            p = if (paletteIndex != null) defaultNumberPaints.getOrNull(paletteIndex) else null
        }
        drawTintedCell(canvas, cell, left, top, p)

        if (fillHighlight) {
            canvas.drawCircle(
                metric!!.cellWidth / 2f + left,
                top + metric!!.cellHeight / 2f,
                metric!!.cellWidth / 2.8f,
                duplicatesPaint
            )
        }

    }

    /**
     * Notes are numbered from 1 and placed row by row in a grid notesCols wide. On a 9x9 board
     * with countSectorsH 3, note 5 is index 4: column 1, row 1.
     */
    fun drawNotes(canvas: Canvas, cell: Cell, left: Float, top: Float, selectedCell: Cell?) {
        val board = game.board
        val notesCols = board.size / board.countSectorsH
        val notesRows = board.size / board.countSectorsV
        // In killer games the note grid shrinks to 70% wide and 66% high and shifts by 20% and 18%
        // of the cell. Example: cellWidth 90, three columns: deltaX 30 becomes 21, so note 5
        // (column 1) is centred at left + 21 + 10.5 + 18 = left + 49.5.
        var deltaX = metric!!.cellWidth / notesCols
        var deltaY = metric!!.cellHeight / notesRows
        if (isKillerMode()) {
            deltaX = deltaX * 0.7f
            deltaY = deltaY * 0.66f
        }
        for (note in cell.notes.numbers) {
            val i = note - 1 // To get 0-based

            val col = i % notesCols
            val row = i / notesCols
            var notePositionCenterX = left + col * deltaX + deltaX / 2
            var notePositionCenterY = top + row * deltaY
            if (isKillerMode()) {
                notePositionCenterX += metric!!.cellWidth * 0.2f
                notePositionCenterY += metric!!.cellHeight * 0.18f
            }
            // && binds tighter than ||, so a note is emphasised when input is enabled and the
            // selected cell has that note selected, or when it equals a positive highlightedValue.
            val fillHighlight = if (game.isHighlight) {
                if (isInputEnabled
                    && selectedCell!!.isNoteSelectedFor(note)
                    || highlightedValue > 0 && highlightedValue == note
                ) {
                    true
                } else {
                    false
                }
            } else {
                false
            }

            canvas.drawText(
                NumberFormatter.format(note),
                notePositionCenterX, notePositionCenterY + noteBaseline,
                if (fillHighlight) noteSelectedPaint else notePaint
            )
        }
    }

    /**
     * False only when limited-input mode and note mode are both on.
     */
    val isInputEnabled: Boolean
        get() = !game.isLimitedInputMode() || !game.isEditNoteMode

    /**
     * Registers this view as a listener, takes the presenter's game (which must be non-null) and
     * builds the first metric, so it must be called before the view is measured or drawn.
     */
    internal fun setGameController(controller: SudokuPresenter) {
        this.gameController = controller
        controller.addListener(this)
        game = controller.game!!

        metric =
            BoardMetric(game.board, gridPaint.strokeWidth, sectorPaint.strokeWidth)
        if (isKillerMode()) {
            overlay.updateFromGame(game)
        }
    }

    fun setShowSolutions(showSolutions: Boolean) {
        this.showSolutions = showSolutions
        postInvalidate()
    }

    private var showSolutions = false

    /**
     * drawCells calls this last for each cell, so a non-transparent post-overlay color paints over
     * the cell's value or notes.
     */
    fun drawCellBackgroundColor(canvas: Canvas, cell: Cell, left: Float, top: Float) {
        val color = cell.colorPostOverlay
        if (!isTransparent(color)) {
            backgroundColorPaint.color = color
            drawCellRect(canvas, left, top, backgroundColorPaint)
        }
    }

    fun drawCellOverlayColor(canvas: Canvas, cell: Cell, left: Float, top: Float) {
        val color = cell.colorPreOverlay
        if (!isTransparent(color)) {
            overlayColorPaint.color = color
            drawCellRect(canvas, left, top, overlayColorPaint)
        }
    }

    /**
     * Read-only cells use readOnlyPaint. An editable cell uses valuePaint when errors are hidden
     * and it is not selected, or when it is a duplicate, unless the game is read-only and the
     * value is wrong. Every other case uses invalidPaint.
     */
    fun drawCellValue(canvas: Canvas, cell: Cell, left: Float, top: Float) {
        val p = if (cell.isEditable) {
            if ((!game.isShowErrors && !cell.isSelected) || cell.isDuplicate) {
                if (!game.isReadOnly || cell.isCorrect) valuePaint else invalidPaint
            } else {
                invalidPaint
            }
        } else readOnlyPaint
        canvas.drawText(
            NumberFormatter.format(cell.value),
            left + metric!!.cellWidth / 2, top + valueBaseline, p
        )
    }

    fun drawCells(canvas: Canvas) {
        //  Pre-compute this as it never changes with one draw pass.
        val selectedCell = game.currentCell

        val board = game.board
        val boardSize = board.size
        for (rowNb in 0 until boardSize) {
            for (colNb in 0 until boardSize) {
                // Layer order per cell: fill (palette content in killer color mode, otherwise
                // background), pre-overlay color, value or notes, then post-overlay color on top.
                val cell = game.getCellAt(rowNb, colNb) ?: continue
                val left = metric!!.cellX[colNb]
                val top = metric!!.cellY[rowNb]
                if (isColorMode() && isKillerMode()) {
                    drawCellContent(canvas, cell, selectedCell, left, top)
                } else {
                    drawCellBackground(canvas, cell, selectedCell, left, top)
                }
                drawCellOverlayColor(canvas, cell, left, top)
                if (cell.value != 0) {
                    drawCellValue(canvas, cell, left, top)
                } else if (!cell.notes.isEmpty()) {
                    drawNotes(canvas, cell, left, top, selectedCell)
                }
                drawCellBackgroundColor(canvas, cell, left, top)
            }
        }

        // Clearing here means a highlight set with setHighlightedValue shows only until the next
        // pass with input enabled.
        if (isInputEnabled) {
            highlightedValue = -1
        }
    }

    /**
     * The region joins four bands, left of, right of, above and below the cell, which excludes
     * only the cell itself. Clipping to it lets the blurred shadow and the selected-color rounded
     * rect show as a halo without covering the cell. Example: cellWidth 96 gives an 8 px halo.
     */
    fun drawSelectedCellGlow(canvas: Canvas, cell: Cell) {
        val left = metric!!.cellX[cell.column]
        val top = metric!!.cellY[cell.row]
        val shadowsize = metric!!.cellWidth / 12f
        val o = -(metric!!.cellWidth / 2).toInt()
        val region = Region(o, o, left.roundToInt(), canvas.height)
        region.op(
            (metric!!.cellWidth + left).roundToInt(), o,
            canvas.width, canvas.height, Region.Op.UNION
        )
        region.op(
            o, o, canvas.width, top.roundToInt(),
            Region.Op.UNION
        )
        region.op(
            o, (metric!!.cellHeight + top).roundToInt(), canvas.width, canvas.height, Region.Op.UNION
        )
        canvas.save()
        canvas.clipPath(region.boundaryPath)
        canvas.drawRoundRect(
            left - shadowsize + metric!!.sectorLineWidth,
            top - shadowsize + metric!!.sectorLineWidth,
            metric!!.cellWidth + left + shadowsize,
            metric!!.cellHeight + top + shadowsize,
            shadowsize,
            shadowsize,
            shadowPaint
        )
        canvas.drawRoundRect(
            left - shadowsize,
            top - shadowsize,
            left + metric!!.cellWidth + shadowsize,
            top + metric!!.cellHeight + shadowsize,
            shadowsize,
            shadowsize,
            selectedPaint
        )
        canvas.restore()
    }

    /**
     * Draws the glow only in killer games in color mode, when not paused, with input enabled and
     * the selection not hidden.
     */
    fun drawSelectionHighlight(canvas: Canvas) {
        if (!game.isPausedState && isKillerMode() && isColorMode() && isInputEnabled) {
            if (!game.isSelectionHidden()) {
                game.currentCell?.let {
                    drawSelectedCellGlow(canvas, it)
                }
            }
        }
    }

    /**
     * The same GameDataPrefs instance, read through its DcComplexityStats type for the section
     * counters.
     */
    private val gameAnalyticsData: DcComplexityStats
        get() = analytics

    /**
     * Fills each cell with its default palette paint and draws no values, notes or highlights.
     */
    fun drawColorCells(canvas: Canvas) {
        val boardSize = game.board.size
        for (rowNb in 0 until boardSize) {
            for (colNb in 0 until boardSize) {
                val cell: Cell = game.getCellAt(rowNb, colNb) ?: continue

                val left = metric!!.cellX[colNb]
                val top = metric!!.cellY[rowNb]

                val paletteIndex =
                    overlay.getCellColors().getOrNull(cell.row * 9 + cell.column)
                val p = if (paletteIndex != null) defaultNumberPaints.getOrNull(paletteIndex) else null
                drawTintedCell(canvas, cell, left, top, p)
            }
        }
    }

    fun isAnimationRunning() = animatorSet.isRunning

    fun isZoomEnabled() = zoomEnabled

    /**
     * The subjects are returned as Observable, so callers get the subscribe API without onNext.
     */
    fun getAnimationBlockCompleteObservable(): Observable<Unit> = blockCompleteSubject

    fun getAnimationCageCompleteObservable(): Observable<Unit> = cageCompleteSubject

    fun getAnimationCellFillObservable(): Observable<Unit> = cellFillSubject

    fun getEventEmptyCellsEnabled() = eventEmptyCellsEnabled

    fun setGameInterAvailableProvider(provider: GameInterTrigger) {
        this.gameInterAvailableProvider = provider
    }

    fun setZoomEnabled(enabled: Boolean) {
        zoomEnabled = enabled
    }

    fun isColorMode() = Theme.COLOR == analytics.colorTheme

    /**
     * Killer mode is chosen by the game's type string, so every killer-only branch depends on it
     * being exactly "killer".
     */
    fun isKillerMode() = "killer" == game.type

    fun getGameInterAvailableProvider() = gameInterAvailableProvider

    fun getMetric() = metric

    fun getSelectedCellColorInvalidator() = selectedCellColorInvalidator

    fun setSelectedCellColorInvalidator(invalidator: (() -> Unit)?) {
        selectedCellColorInvalidator = invalidator
    }

    fun getGameSettings(): GamePreferences {
        return gameSettings
    }

    fun setThemeChooserVisible(themeChooserVisible: Boolean) {
        this.themeChooserVisible = themeChooserVisible
    }

    /**
     * Replaces the metric directly; the draw, measure and rect methods assume it is non-null
     * afterwards.
     */
    fun setMetric(metric: BoardMetric?) {
        this.metric = metric
    }
}
