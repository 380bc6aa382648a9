/*
 * A ZoomLayout that shows an enlarged ZoomedCellView over a tapped cell of a 16x16 board while
 * notes are being edited, and logs zoom-on/zoom-off analytics. setUpZoom must run before any tap
 * or game event, because game, board and zoomedCell start null and are then dereferenced with !!.
 * Taps first go to the board and then to showCellZoom, which sizes and clamps the overlay or hides
 * it. ZoomGameListener calls showCellZoom again when the game changes. trackZoomedCell and
 * countNoteChange share the cell, openedAt, changeCount and noteCount fields to measure each zoom
 * session.
 */
package com.lorrafen.sudoku.gui.widgets.zoom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.math.MathUtils
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.difficulty.GamePreferences
import app.season.Cell
import app.season.GameState
import app.season.GridSize
import app.season.PopupMessage
import app.season.SudokuGame
import app.sudoku.presenter.GameEventListener
import app.sudoku.presenter.SudokuPresenter
import com.lorrafen.sudoku.gui.widgets.SudokuBoardView
import lorvetix.AnimationListenerAdapter
import lorvetix.ZoomGestureListener
import kotlin.math.abs

class LorveTixLayout : ZoomLayout {

    internal var game: SudokuGame? = null
    internal var board: SudokuBoardView? = null
    private var zoomedCell: ZoomedCellView? = null
    private var fadeInAnimation: Animation? = null
    private var fadeOutAnimation: Animation? = null
    /**
     * Set to a ZoomGestureListener in both constructors, and reused by applyZoomReset and the game
     * listener's trackPan.
     */
    private val scaleListener: ScaleListener
    private val preferences: GamePreferences = GamePreferences(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        scaleListener = ZoomGestureListener(this)
        // Pinch zoom starts off; only the scale limits are set later in setUpZoom.
        disableZoom()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        scaleListener = ZoomGestureListener(this)
        disableZoom()
    }

    /**
     * When taps are enabled, the float touch coordinates are truncated to Int and passed to
     * board.onTouchDown, whose result is returned. Otherwise the tap is reported as unhandled.
     */
    private fun onBoardTap(
        board: SudokuBoardView,
        view: ZoomLayout,
        touchInfo: TouchInfo
    ): Boolean {
        return if (isTapEnabled()) {
            preferences.isAutoCompleteEnabled
            board.onTouchDown(
                touchInfo.x.toInt(),
                touchInfo.y.toInt()
            )
        } else {
            false
        }
    }

    /**
     * All four must hold: a 16x16 grid, note-edit mode, not paused, and an editable empty cell.
     * game must already be set.
     */
    private fun isZoomableCell(cell: Cell): Boolean {
        return game!!.board == GridSize._16x16
                && game!!.isEditNoteMode
                && !game!!.isPausedState
                && isEditableEmpty(cell)
    }

    /**
     * Always returns true, after trying to zoom the cell under the touch.
     */
    private fun onBoardZoomGesture(
        view: ZoomLayout,
        touchInfo: TouchInfo
    ): Boolean {
        onBoardTouched(touchInfo)
        return true
    }

    /**
     * Does nothing when not zoomed. Without animation, onZoomEnd is called directly with the
     * current scale before resetZoom.
     */
    fun applyZoomReset(animate: Boolean) {
        if (isZoomed()) {
            if (!animate) {
                scaleListener.onZoomEnd(scale)
            }
            resetZoom(animate)
        }
    }

    /**
     * With animation, the view becomes INVISIBLE only when the fade-out ends. Tracking is cleared
     * at once, so cell_zoom_off is sent before the fade finishes.
     */
    private fun hideZoomedCell(animate: Boolean) {
        if (animate) {
            fadeOutAnimation!!.setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    zoomedCell!!.visibility = INVISIBLE
                }
            })
            zoomedCell!!.startAnimation(fadeOutAnimation)
        } else {
            zoomedCell!!.visibility = INVISIBLE
        }
        trackZoomedCell(null)
    }

    /**
     * Loads the fade-out (200 ms) and fade-in (250 ms) animations, limits scale to 1.0–2.0, and
     * registers the board tap listener before the zoom tap listener.
     */
    internal fun setUpZoom(
        gameController: SudokuPresenter,
        board: SudokuBoardView,
        zoomedCell: ZoomedCellView
    ) {
        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        if (null != fadeOutAnimation) {
            fadeOutAnimation!!.duration = 200
        }
        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        if (null != fadeInAnimation) {
            fadeInAnimation!!.duration = 250
        }
        game = gameController.game
        this.board = board
        this.zoomedCell = zoomedCell
        setMinScale(1.0f)
        setMaxScale(2.0f)
        setAllowOverScale(false)
        gameController.addListener(ZoomGameListener(zoomedCell, this))
        addTapListener { view: ZoomLayout, touchInfo: TouchInfo ->
            onBoardTap(
                board,
                view,
                touchInfo
            )
        }
        addTapListener { view: ZoomLayout, touchInfo: TouchInfo ->
            onBoardZoomGesture(
                view,
                touchInfo
            )
        }
        addScaleListener(scaleListener)
    }

    private fun onBoardTouched(touchInfo: TouchInfo) {
        showCellZoom(
            board!!.getCellAt(
                touchInfo.x.toInt(), touchInfo.y.toInt()
            ), true
        )
    }

    /**
     * A null cell is ignored. A cell that can't be zoomed hides a visible overlay, first counting
     * note changes if it is the tracked cell and is locked or selected.
     */
    internal fun showCellZoom(cell: Cell?, animate: Boolean) {
        if (cell == null) {
            return
        }
        if (!isZoomableCell(cell)) {
            if (zoomedCell!!.visibility == VISIBLE) {
                val currentCell = this.cell
                if (currentCell != null && currentCell.isSameCell(cell) && (currentCell.isLocked || currentCell.isSelected)) {
                    countNoteChange()
                }
                hideZoomedCell(animate)
            }
            return
        }
        // cellW takes the metric's cellHeight and cellH takes its cellWidth. Missing metrics give
        // 0, which makes the overlay 0-sized.
        val cellW = board!!.metric?.cellHeight ?: 0.0f
        val cellH = board!!.metric?.cellWidth ?: 0.0f
        val cellX = board!!.getColumnX(cell.column) + cellH / 2 + board!!.paddingLeft
        val cellY = board!!.getRowY(cell.row) + cellW / 2 + board!!.paddingTop
        val sectorLineWidth = (board!!.metric?.sectorLineWidth ?: 0f).toFloat()
        // Example: cellWidth 40 and sectorLineWidth 2 give width (83.2 − 0.96).toInt() = 82. With
        // columnX 100, paddingLeft 10 and scale 1, cellX = 130 and leftMargin = 130 − 41 = 89
        // before clamping.
        val scaleSize = 2.08f
        val layoutHeight = (cellW * scaleSize - sectorLineWidth / scaleSize).toInt()
        val layoutWidth = (cellH * scaleSize - sectorLineWidth / scaleSize).toInt()
        val params = zoomedCell!!.layoutParams as MarginLayoutParams
        params.width = layoutWidth
        params.height = layoutHeight
        val totalWidth = board!!.width - sectorLineWidth
        val totalHeight = board!!.height - sectorLineWidth
        val scale = scale
        val positionOffset = layoutWidth.toFloat()
        val XShitVersion = (cellX * scale - positionOffset / 2).toInt()
        val YShitVersion = (cellY * scale - layoutHeight.toFloat() / 2).toInt()
        val minimum = (sectorLineWidth * scale + 0.5f).toInt()
        val maximumWShitVersion = (totalWidth * scale - positionOffset - 0.5f).toInt()
        val maximumHShitVersion = (totalHeight * scale - layoutHeight - 0.5f).toInt()
        params.leftMargin = MathUtils.clamp(
            XShitVersion,
            minimum,
            maximumWShitVersion
        ) + contentRect.left.toInt()
        params.topMargin = MathUtils.clamp(
            YShitVersion,
            minimum,
            maximumHShitVersion
        ) + contentRect.top.toInt()
        bindCellToView(cell)
        zoomedCell!!.layoutParams = params
        zoomedCell!!.visibility = VISIBLE
        // The shadow shows only while the scale is below the 2.0 maximum.
        zoomedCell!!.setShadow(2.0f > scale)
        val currentCell = this.cell
        // Same cell already zoomed: only count note changes, no animation
        if (null != currentCell && currentCell.isSameCell(cell)) {
            countNoteChange()
            return
        }
        // Reached only for a newly zoomed cell, which fades in and starts a new tracking session.
        if (animate) {
            zoomedCell!!.startAnimation(fadeInAnimation)
        }
        trackZoomedCell(cell)
    }

    /**
     * Closes the previous session with its note-change count and whole seconds open (integer
     * division, so 2999 ms becomes 2). A non-null cell then starts a new session with counters
     * reset and its current note count as the baseline.
     */
    private fun trackZoomedCell(cell: Cell?) {
        if (this.cell != null) {
            AnalyticsEvent.cell_zoom_off.send {
                it.putEnumInt(EventParam.notes_filled, changeCount)
                    .putEnumLong(EventParam.time_s, (System.currentTimeMillis() - openedAt) / 1000)
            }
        }
        this.cell = cell
        if (cell != null) {
            openedAt = System.currentTimeMillis()
            changeCount = 0
            noteCount = cell.notes.numbers.size
            AnalyticsEvent.cell_zoom_on.send {
                it.putEnumInt(EventParam.notes_amount, noteCount)
            }
        }
    }

    /**
     * The cell of the current zoom session, separate from game.currentCell; null means no session
     * is open.
     */
    private var cell: Cell? = null
    private var openedAt: Long = 0
    private var changeCount = 0
    private var noteCount = 0

    /**
     * Adds the absolute change since the last check. For example, 3 → 5 → 4 notes gives 2 + 1 = 3.
     * cell must be non-null.
     */
    private fun countNoteChange() {
        val notes = cell!!.notes
        val newCount = notes.numbers.size
        changeCount += abs(noteCount - newCount)
        noteCount = newCount
    }

    private fun bindCellToView(cell: Cell) {
        zoomedCell!!.setData(cell.notes, game!!.board)
    }

    override fun refreshZoomedCell() {
        super.refreshZoomedCell()
        // Shows the game's current cell again with animation after the base refresh.
        game?.let { showCellZoom(it.currentCell, true) }
    }

    private fun disableZoom() {
        setAllowZoom(false)
    }

    private fun isEditableEmpty(cell: Cell): Boolean {
        return cell.isEditable && cell.value == 0
    }

    /**
     * Turns presenter game events into overlay updates for one layout.
     */
    private class ZoomGameListener(
        private val view: ZoomedCellView,
        private val layout: LorveTixLayout
    ) : GameEventListener {

        /**
         * A visible overlay on a still-zoomable cell moves without animation, and every other case
         * animates. The pan is tracked again whenever the layout is zoomed.
         */
        override fun onGameCellsChanged(cell: Cell?, value: Boolean) {
            if (view.visibility == View.VISIBLE) {
                if (layout.isZoomableCell(cell!!)) {
                    layout.showCellZoom(cell, false)
                } else {
                    layout.showCellZoom(cell, true)
                }
            } else {
                layout.showCellZoom(cell, true)
            }
            if (layout.isZoomed()) {
                layout.scaleListener.trackPan()
            }
        }

        override fun onGameCellSelected(selectedCell: Cell) {
        }

        override fun onGameStateChanged(gameState: GameState) {
            // Animation is skipped when pausing. Since paused cells are not zoomable, this hides
            // the overlay.
            layout.showCellZoom(layout.game?.currentCell, gameState !== GameState.PAUSED)
            if (GameState.COMPLETED === gameState) {
                layout.resetZoom(true)
            }
        }

        override fun onGameBoardChanged() {
            // A new board drops the zoom at once, without animation.
            layout.resetZoom(false)
        }

        override fun onGameModeChanged(note: Boolean, elapsedTime: Int) {
            // Toggling note mode changes isZoomableCell's result, so the current cell is shown or
            // hidden to match.
            layout.showCellZoom(layout.game?.currentCell, true)
        }

        override fun onGameWrongAction(cell: Cell?, type: PopupMessage) {
        }

    }

    companion object
}
