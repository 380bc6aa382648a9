/*
 * Image view made square after normal measuring, using the larger measured side; e.g. 200 by 150
 * becomes 200 by 200.
 */
package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageViewAtMost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val MAX = measuredWidth
        val MIN = measuredHeight
        if (MAX < MIN) setMeasuredDimension(MIN, MIN) else setMeasuredDimension(MAX, MAX)
    }

}
