/*
 * ViewPager whose height fits its tallest child rather than filling the parent.
 */
package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentHeightViewPager(cnt: Context, attrs: AttributeSet) : ViewPager(cnt, attrs) {

    override fun onMeasure(width: Int, height: Int) {
        super.onMeasure(width, height)
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each child is measured with unlimited height to get its natural height; with no
            // children the pager's height becomes 0.
            child.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > maxHeight) maxHeight = h
        }
        val newHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        // Measures again with the tallest child's height as an exact height.
        super.onMeasure(width, newHeight)
    }
}
