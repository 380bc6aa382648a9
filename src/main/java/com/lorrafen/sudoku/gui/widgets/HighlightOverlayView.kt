package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Tutorial overlay: dims everything except the highlighted rectangles, and lets touches through
 * only inside the touch target. Rectangles are in screen coordinates, as the board and the control
 * panel report them.
 */
class HighlightOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val highlights = LinkedHashMap<String, Rect>()
    private var touchTarget: Rect? = null
    private val dimPaint = Paint().apply { color = Color.argb(0xB3, 0, 0, 0) }
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val location = IntArray(2)

    init {
        // The holes are cut with CLEAR, which needs an own layer to show what lies below.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /** Adds or replaces the highlight under [key]. */
    fun addHighlight(key: String, rect: Rect) {
        highlights[key] = Rect(rect)
        invalidate()
    }

    fun clearHighlights() {
        highlights.clear()
        touchTarget = null
        invalidate()
    }

    /** Only touches inside [rect] reach the views below; all others are swallowed. */
    fun setTouchTarget(rect: Rect) {
        touchTarget = Rect(rect)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)
        getLocationOnScreen(location)
        for (rect in highlights.values) {
            canvas.drawRect(
                (rect.left - location[0]).toFloat(),
                (rect.top - location[1]).toFloat(),
                (rect.right - location[0]).toFloat(),
                (rect.bottom - location[1]).toFloat(),
                clearPaint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val target = touchTarget
        return !(target != null && target.contains(event.rawX.toInt(), event.rawY.toInt()))
    }
}
