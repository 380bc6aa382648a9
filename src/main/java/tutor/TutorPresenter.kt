/*
 * Runs a scripted tutorial on the Sudoku board. show() displays the highlight overlay, hides the
 * control buttons and waits for the overlay's layout before starting the first step. Each step
 * highlights a board area or number key, sets a touch target and moves a pulsing hand image onto
 * it. It then sets state to the kind of input it waits for. The board calls onCellSelected or
 * onCellFilled, and only a matching event reaches advanceStep, which picks the next step by
 * stepIndex and logs it through the tracker.
 */
package tutor

import android.graphics.Rect
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.android.isLandscape
import app.ui.ViewHelper
import androidx.core.view.doOnLayout
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.widgets.ControlPanelView
import com.lorrafen.sudoku.gui.widgets.HighlightOverlayView
import com.lorrafen.sudoku.gui.widgets.SudokuBoardView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Guides new players through the controls, gameboard, etc. of the app.
 */
class TutorPresenter(
    val sudokuBoardView: SudokuBoardView,
    val controlPanelView: ControlPanelView,
    val highlightOverlayView: HighlightOverlayView,
    val stepHintView: TextView,
    val handHintView: ImageView
) : TutorStepListener {

    /**
     * Index of the current step. It is 0 on the select-cell step started by show() and runs 1 to 6
     * as advanceStep moves through the script; higher values only lead to hideTutor.
     */
    var stepIndex = 0

    var listener: TutorListener? = null

    /**
     * Sends start and step events to the default analytics consumer; the constructor offers no way
     * to replace it.
     */
    private val tracker: TutorTracker = AnalyticsTutorTracker()

    /**
     * Which input the current step waits for. It stays NONE until the first step runs, so
     * callbacks before that are ignored.
     */
    private var state = TutorState.NONE

    /**
     * Whether the tutor overlay is visible.
     * @return True if visible, otherwise false.
     */
    override fun isVisible(): Boolean = highlightOverlayView.visibility == View.VISIBLE

    /**
     * Advances only while a fill step is active. After the block step the state stays FILL_CELL,
     * so one more fill after completion takes the else branch of advanceStep and hides the tutor
     * at once.
     */
    override fun onCellFilled() {
        if (state == TutorState.FILL_CELL) {
            advanceStep()
        }
    }

    /**
     * The selection counterpart of onCellFilled: it advances only while a select step is active.
     */
    override fun onCellSelected() {
        if (state == TutorState.SELECT_CELL) {
            advanceStep()
        }
    }

    /**
     * Target of the completion timer; it hides the given presenter's tutor views.
     */
    private fun hideTutorDelayed(presenter: TutorPresenter) {
        presenter.hideTutor()
    }

    /**
     * Undoes the view changes of show(): the overlay, hint and hand are gone and the control
     * buttons return. state and stepIndex keep their values.
     */
    fun hideTutor() {
        highlightOverlayView.visibility = View.GONE
        controlPanelView.setControlButtonsVisibility(true)
        stepHintView.visibility = View.GONE
        handHintView.visibility = View.GONE
        handHintView.visibility = View.GONE
    }

    fun show() {
        tracker.logStart()
        stepIndex = 0
        highlightOverlayView.visibility = View.VISIBLE
        controlPanelView.setControlButtonsVisibility(false)
        // The safe cast skips the margin when the hint is not in a ConstraintLayout. Otherwise its
        // bottom margin becomes the number controls' height, and the params are reassigned so the
        // change is applied.
        val params = stepHintView.layoutParams as? ConstraintLayout.LayoutParams
        if (params != null) {
            params.bottomMargin = controlPanelView.numControlsHeight
            stepHintView.layoutParams = params
        }
        stepHintView.visibility = View.VISIBLE
        handHintView.visibility = View.VISIBLE
        // Cell rects and the overlay's global position are only meaningful after layout, so the
        // first step and onShown wait for the overlay's layout pass.
        highlightOverlayView.doOnLayout {
            showSelectCellStep()
            listener?.onShown()
        }
    }

    private fun showSelectCellStep() {
        // Analytics step numbers start at 1 here; advanceStep logs stepIndex + 1, so later steps
        // continue 2, 3 and so on.
        tracker.logStep(1)
        stepHintView.setText(R.string.tutor_adapt_msg_select)
        val highlightFrame = sudokuBoardView.getCellRect(40)
        highlightOverlayView.addHighlight("cell", highlightFrame)
        // The same cell rect is both highlighted and set as the touch target.
        highlightOverlayView.setTouchTarget(highlightFrame)

        val offset = Rect()
        highlightOverlayView.getGlobalVisibleRect(offset)
        val handTarget = sudokuBoardView.getCellRect(40)
        // Shifts the target up by the overlay's top edge in global coordinates before its centre
        // becomes the hand's translation. For example, a cell centred at y 500 with the overlay
        // top at 120 gives translationY 380.
        handTarget.offset(0, -offset.top)
        handHintView.translationX = handTarget.exactCenterX()
        handHintView.translationY = handTarget.exactCenterY()
        // With this constructor the pivot is in absolute pixels. The hand shrinks from 100% to 80%
        // around the target centre over 800 ms and then reverses, pulsing until clearAnimation or
        // the next startAnimation.
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
            handHintView.translationX, handHintView.translationY)
        scaleAnimation.duration = 800
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        handHintView.startAnimation(scaleAnimation)
        // Set last, so onCellSelected advances only once the step is fully shown.
        state = TutorState.SELECT_CELL
    }

    private fun showRowStep() {
        val rawStepMsg = stepHintView.resources
            .getString(R.string.tutor_adapt_msg_row)
        // The message is styled with spans of the given color rather than set as plain text.
        ViewHelper.applyColorSpans(stepHintView, rawStepMsg, intArrayOf(R.color.trend_white_tr_bold))
        // Highlights the board strip from getColumnRect(4) together with the key for 4, and only
        // that key is the touch target.
        highlightOverlayView.addHighlight("row2", sudokuBoardView.getColumnRect(4))
        highlightOverlayView.addHighlight("num2", controlPanelView.getNumViewRect(4))
        highlightOverlayView.setTouchTarget(controlPanelView.getNumViewRect(4))

        val offset = Rect()
        highlightOverlayView.getGlobalVisibleRect(offset)
        val handTarget = controlPanelView.getNumViewRect(4)
        // In landscape the hand moves right by 40% of the key width and down by 35% of its height.
        // For example, a 100x80 key with the overlay top at 200 shifts by (40, 28 - 200) = (40,
        // -172).
        if (isLargeScreen) {
            handTarget.offset((handTarget.width() * 0.4f).toInt(),
                (handTarget.height() * 0.35f - offset.top).toInt())
        } else {
            handTarget.offset(0, -offset.top)
        }
        handHintView.translationX = handTarget.exactCenterX()
        handHintView.translationY = handTarget.exactCenterY()
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
            handHintView.translationX, handHintView.translationY)
        scaleAnimation.duration = 800
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        handHintView.startAnimation(scaleAnimation)
        state = TutorState.FILL_CELL
    }

    private fun showColumnStep() {
        stepHintView.setText(R.string.tutor_adapt_msg_select)
        // This runs after clearHighlights, so only the strip from getRowRect(4) is highlighted,
        // while the touch target is cell 49.
        highlightOverlayView.addHighlight("column5", sudokuBoardView.getRowRect(4))
        highlightOverlayView.setTouchTarget(sudokuBoardView.getCellRect(49))

        val offset = Rect()
        highlightOverlayView.getGlobalVisibleRect(offset)
        val handTarget = sudokuBoardView.getCellRect(49)
        handTarget.offset(0, -offset.top)
        handHintView.translationX = handTarget.exactCenterX()
        handHintView.translationY = handTarget.exactCenterY()
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
            handHintView.translationX, handHintView.translationY)
        scaleAnimation.duration = 800
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        handHintView.startAnimation(scaleAnimation)
        state = TutorState.SELECT_CELL
    }

    /**
     * Reached without clearHighlights, so the key for 9 is added on top of the highlight from the
     * previous step.
     */
    private fun showColumnNumberStep() {
        val rawStepMsg = stepHintView.resources
            .getString(R.string.tutor_adapt_msg_column)
        ViewHelper.applyColorSpans(stepHintView, rawStepMsg, intArrayOf(R.color.trend_white_tr_bold))
        highlightOverlayView.addHighlight("num9", controlPanelView.getNumViewRect(9))
        highlightOverlayView.setTouchTarget(controlPanelView.getNumViewRect(9))

        val offset = Rect()
        highlightOverlayView.getGlobalVisibleRect(offset)
        val handTarget = controlPanelView.getNumViewRect(9)
        if (isLargeScreen) {
            handTarget.offset((-handTarget.width() * 0.7f).toInt(),
                (handTarget.height() * 0.35f - offset.top).toInt())
        } else {
            // In portrait the hand sits one and a half key widths left of the key, for example 150
            // px left for a 100 px key.
            handTarget.offset((-handTarget.width() * 1.5f).toInt(), -offset.top)
        }
        handHintView.translationX = handTarget.exactCenterX()
        handHintView.translationY = handTarget.exactCenterY()
        // Mirrors the hand horizontally. The hand stays mirrored until showSectorStep sets scaleX
        // back to 1.
        handHintView.scaleX = -1.0f
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
            handHintView.translationX + handHintView.width / 4, handHintView.translationY)
        scaleAnimation.duration = 800
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        handHintView.startAnimation(scaleAnimation)
        state = TutorState.FILL_CELL
    }

    private fun showSectorStep() {
        stepHintView.setText(R.string.tutor_adapt_msg_select)
        highlightOverlayView.addHighlight("sector4", sudokuBoardView.getBlockRect(4))
        highlightOverlayView.setTouchTarget(sudokuBoardView.getCellRect(48))

        val offset = Rect()
        highlightOverlayView.getGlobalVisibleRect(offset)
        val handTarget = sudokuBoardView.getCellRect(48)
        handTarget.offset(0, -offset.top)
        handHintView.translationX = handTarget.exactCenterX()
        handHintView.translationY = handTarget.exactCenterY()
        // Restores the unmirrored hand left by showColumnNumberStep.
        handHintView.scaleX = 1.0f
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
            handHintView.translationX, handHintView.translationY)
        scaleAnimation.duration = 800
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        handHintView.startAnimation(scaleAnimation)
        state = TutorState.SELECT_CELL
    }

    /**
     * Like showColumnNumberStep, this keeps the previous board highlight and adds the key for 1.
     */
    private fun showBlockStep() {
        val rawStepMsg = stepHintView.resources
            .getString(R.string.tutor_adapt_msg_block)
        ViewHelper.applyColorSpans(stepHintView, rawStepMsg, intArrayOf(R.color.trend_white_tr_bold))
        highlightOverlayView.addHighlight("num1", controlPanelView.getNumViewRect(1))
        highlightOverlayView.setTouchTarget(controlPanelView.getNumViewRect(1))

        val offset = Rect()
        highlightOverlayView.getGlobalVisibleRect(offset)
        val handTarget = controlPanelView.getNumViewRect(1)
        if (isLargeScreen) {
            handTarget.offset((handTarget.width() * 0.4f).toInt(),
                (handTarget.height() * 0.35f - offset.top).toInt())
        } else {
            handTarget.offset(0, -offset.top)
        }
        handHintView.translationX = handTarget.exactCenterX()
        handHintView.translationY = handTarget.exactCenterY()
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
            handHintView.translationX, handHintView.translationY)
        scaleAnimation.duration = 800
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        handHintView.startAnimation(scaleAnimation)
        state = TutorState.FILL_CELL
    }

    /**
     * The overlay and hand disappear at once while the completion message stays visible. The
     * listener is notified immediately, and hideTutor runs two seconds later on the main thread.
     */
    private fun showCompletion() {
        stepHintView.setText(R.string.tutor_adapt_msg_complete)
        highlightOverlayView.visibility = View.GONE
        handHintView.visibility = View.GONE
        listener?.onTutorFinished()
        handHintView.clearAnimation()
        Completable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .doOnComplete { hideTutorDelayed(this) }
            .subscribe()
    }

    private fun advanceStep() {
        stepIndex += 1
        // Logs the number of the step being shown: stepIndex 1 logs 2, and 6 (completion) logs 7.
        tracker.logStep(stepIndex + 1)
        // Highlights are cleared before steps 1, 2 and 4, which each start a new board area; steps
        // 3 and 5 add a number key to the area still shown.
        when (stepIndex) {
            1 -> {
                highlightOverlayView.clearHighlights()
                showRowStep()
            }
            2 -> {
                highlightOverlayView.clearHighlights()
                showColumnStep()
            }
            3 -> showColumnNumberStep()
            4 -> {
                highlightOverlayView.clearHighlights()
                showSectorStep()
            }
            5 -> showBlockStep()
            6 -> showCompletion()
            else -> hideTutor()
        }
    }

    /**
     * True when the board view's context reports landscape orientation; it picks the hand offsets
     * for number keys.
     */
    private val isLargeScreen: Boolean
        get() {
            val activity = sudokuBoardView.context
            return activity.isLandscape()
        }

    /**
     * NONE is only the initial value; after that, steps alternate between SELECT_CELL and
     * FILL_CELL.
     */
    private enum class TutorState {
        NONE, SELECT_CELL, FILL_CELL
    }

    /**
     * onShown is called after the first step is laid out. onTutorFinished is called when the
     * completion message appears, two seconds before the views are hidden.
     */
    interface TutorListener {
        fun onShown()

        fun onTutorFinished()
    }
}
