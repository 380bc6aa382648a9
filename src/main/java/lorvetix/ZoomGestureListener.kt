package lorvetix

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.widgets.zoom.LorveTixLayout
import com.lorrafen.sudoku.gui.widgets.zoom.ZoomLayout
import app.difficulty.getLevelKey
import kotlin.math.abs

/**
 * Collects statistics for one zoom gesture and reports them only if the scale moved within [1, 2].
 * Between gestures, zoomStartTime holds a timestamp. The first scale change turns it into elapsed
 * milliseconds.
 */
internal class ZoomGestureListener(private val layout: LorveTixLayout) : ZoomLayout.ScaleListener {

    /**
     * Start zoom scale (when gesture started).
     */
    private var startScale = 0.0f

    /**
     * True if the scale changed within the [1, 2] range during the gesture, otherwise false.
     */
    private var hasZoomed: Boolean = false

    /**
     * Current zoom gesture scale.
     */
    private var currentScale = 0.0f

    /**
     * Finish zoom scale.
     */
    private var scale = 0.0f

    /**
     * Maximum (or minimum) of the scale difference.
     */
    private var maxScaleDelta = 0.0f

    /**
     * Zoom start timestamp, replaced by the elapsed time once scaling starts.
     */
    private var zoomStartTime = 0L

    /**
     * The number of digits filled during zoom phase
     */
    private var panDeltaX: Int = 0

    /**
     * The last count of filled digits
     */
    private var lastX: Int = 0

    /**
     * The number of notes filled during zoom phase
     */
    private var panDeltaY: Int = 0

    /**
     * The last count of notes
     */
    private var lastY: Int = 0

    /**
     * This method is called when zooming finishes.
     * Shows the zoom of the current cell when returned to scale 1 and caches [scale] as final zoom value.
     */
    override fun onZoomFinish(zoom: Float) {
        updateMaxScale(zoom)

        // Shows the current cell's zoom only when the gesture returns to scale 1 from a larger
        // scale.
        if (1.0f == zoom && currentScale > zoom) {
            layout.showCellZoom(layout.game!!.currentCell, true)
        }
        // Kept so onZoomCancel can report the last finished scale.
        scale = zoom
    }

    /**
     * This method is called when zooming is cancelled.
     * It reuses the final zoom value cached in [onZoomFinish].
     */
    override fun onZoomCancel() {
        onZoomEnd(scale)
    }

    /**
     * The method is called when zooming ends.
     * Reports the zoom use and resets the counters if the scale has changed.
     */
    override fun onZoomEnd(zoom: Float) {
        if (hasZoomed) {
            layout.game!!.incrementRedoCount()

            RepositoryProvider.getInstance().gameRepository.updateGameZoom(layout.game!!.id, layout.game!!.redoCount).subscribe()

            AnalyticsEvent.field_zoom_use.send {
                it.putEnumInt(EventParam.levelId, layout.game!!.levelId)
                    .putEnumValue(EventParam.difficulty, layout.game!!.getLevelKey())
                    .putEnumLong(EventParam.time_s, zoomStartTime.div(1000))
                    .putEnumInt(EventParam.digitsFilled, panDeltaX)
                    .putEnumInt(EventParam.notesFilled, panDeltaY)
                    .putEnumFloat(EventParam.scale_start, startScale)
                    .putEnumFloat(EventParam.scale_finish, zoom)
                    .putEnumFloat(EventParam.zoom_rate, maxScaleDelta)
                    .putEnumInt(EventParam.amount, layout.game!!.redoCount)
            }
            // While still zoomed in, timing of the next gesture starts now. At scale 1 the clock
            // is cleared, so no duration is computed.
            zoomStartTime = if (1.0f < zoom) System.currentTimeMillis() else 0L
            // Resets the baselines to the current counts so the next gesture counts only later
            // changes.
            panDeltaX = 0
            lastX = layout.game!!.cells.countLockedCells()
            panDeltaY = 0
            lastY = layout.game!!.cells.countCandidates()
        }
    }

    /**
     * The method accumulates the changes of the filled digits and notes counts.
     */
    override fun trackPan() {
        // countLockedCells counts the empty cells; each digit entered or cleared moves it by one,
        // so the summed changes equal those of the digit count.
        val digitsCount = layout.game!!.cells.countLockedCells()
        // abs counts removals as well as additions. For example, 30 digits becoming 28 and then 31
        // adds 2 + 3 = 5.
        panDeltaX += abs(digitsCount - lastX)
        lastX = digitsCount
        val notesCount = layout.game!!.cells.countCandidates()
        panDeltaY += abs(notesCount - lastY)
        lastY = notesCount
    }

    /**
     * The method is called when zooming starts and resets the gesture state.
     */
    override fun onZoomStart() {
        // A startScale of 0 means unset. The first onZoomScaleChanged records the real start.
        startScale = 0.0f
        hasZoomed = false
        maxScaleDelta = 0.0f
    }

    /**
     * The method is called on every scale step of the zoom gesture.
     */
    override fun onZoomScale(zoom: Float) {
        updateMaxScale(zoom)
        layout.refreshZoomedCell()
    }

    /**
     * Tracks the scale and sets the focus point to the center of the current selected cell.
     */
    override fun onZoomScaleChanged(zoom: Float) {
        currentScale = zoom

        // The first scale change of a gesture captures the start scale and elapsed time. For
        // example, a timestamp of 10000 with now at 25000 gives 15000 ms, later reported as 15 s.
        if (0.0f == startScale) {
            startScale = zoom
            if (0 < zoomStartTime) {
                zoomStartTime = System.currentTimeMillis() - zoomStartTime
            }
        } else {
            updateMaxScale(zoom)
        }

        // A missing metric falls back to 0, which puts the focus at the cell's top-left corner
        // instead of its centre.
        val cellHeight = layout.board!!.metric?.cellHeight ?: 0f
        val colWidth = layout.board!!.metric?.cellWidth ?: 0f
        val cell = layout.game!!.currentCell
        val zoomXFloat = colWidth / 2 + layout.board!!.getColumnX(cell!!.column) + layout.board!!.paddingLeft
        val zoomYFloat = cellHeight / 2 + layout.board!!.getRowY(cell.row) + layout.board!!.paddingTop
        layout.focusX = zoomXFloat
        layout.focusY = zoomYFloat
    }

    /**
     * Marks the gesture as zoomed and keeps the scale delta of the largest magnitude.
     */
    private fun updateMaxScale(zoom: Float) {
        // Ignores scales outside [1, 2] and unchanged scales. The sign is kept. With start 1.5,
        // steps to 1.2 and then 1.8 give -0.3 and 0.3, and -0.3 stays because a tie does not
        // replace it. If startScale is still 0, the delta equals zoom.
        if (zoom != startScale && 1.0f <= zoom && 2.0f >= zoom) {
            hasZoomed = true
            val delta = zoom - startScale
            if (abs(delta) > abs(maxScaleDelta)) {
                maxScaleDelta = delta
            }
        }
    }
}
