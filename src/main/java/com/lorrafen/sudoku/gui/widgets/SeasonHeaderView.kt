package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.season.TimerBadge

/**
 * The season screen's header strip: paints the event's timer badge images behind the countdown.
 * Empty until [setConfig] gives it a badge.
 */
class SeasonHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var config: TimerBadge? = null

    fun setConfig(badge: TimerBadge) {
        config = badge
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        config?.draw(canvas)
    }
}
