/*
 * Overlay view that draws the board's selection highlight on its own canvas, in the board's
 * coordinate space. Setting boardView registers this view's invalidate with the board, so the
 * board triggers the redraws.
 */
package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

internal class SelectedCellColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var boardView: SudokuBoardView? = null
        set(value) {
            field = value
            value?.setSelectedCellColorInvalidator { invalidate() }
        }

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        boardView?.let { board ->
            val selfLoc = IntArray(2)
            getLocationOnScreen(selfLoc)
            val boardLoc = IntArray(2)
            board.getLocationOnScreen(boardLoc)
            canvas.save()
            // Shifts the canvas by the board's screen position minus this view's; e.g. board at y
            // 400 and self at y 300 translate by 100.
            canvas.translate(
                (boardLoc[0] - selfLoc[0]).toFloat(),
                (boardLoc[1] - selfLoc[1]).toFloat()
            )
            board.drawSelectionHighlight(canvas)
            canvas.restore()
        }
    }
}
