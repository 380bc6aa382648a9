/*
 * ScrollView that paints an optional background bitmap behind its content, centered horizontally
 * at the top. It clips to padding only once scrolled.
 */
package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class SeasonScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var paintBitmap: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
    }
    var externalBg: Bitmap? = null


    init {
        // ScrollView skips its own drawing by default; enabling it keeps the custom paint path
        // active.
        setWillNotDraw(false)
    }

    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        // At the top, content may draw into the padding; after scrolling, padding clips it.
        clipToPadding = scrollY > 0
        externalBg?.let { bg ->
            canvas?.drawBitmap(bg, (width - bg.width) / 2f, 0.0f, paintBitmap)
        }
        return super.drawChild(canvas, child, drawingTime)
    }


}
