/*
 * Compound view showing a label and a value, with an optional drawable on the value's left. The
 * init block inflates its layout into itself and applies the stat_label, stat_value and
 * stat_drawable attributes through the same setters used at runtime. Child lookups go through an
 * id-keyed cache.
 */
package com.lorrafen.sudoku.gui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrafen.sudoku.R

class StatisticValueView @JvmOverloads constructor(
        cnt: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(cnt, attrs, defStyleAttr) {

    private val childViews = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.statistic_value_view, this, true)

        // The styled attributes are recycled in finally, so they are released even if a setter
        // throws.
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.StatisticValueView,
                defStyleAttr, R.style.Theme_Sudoku_DC
        ).apply {
            try {
                setLabel(getString(R.styleable.StatisticValueView_stat_label))
                setValue(getString(R.styleable.StatisticValueView_stat_value))
                setDrawable(getDrawable(R.styleable.StatisticValueView_stat_drawable))
            } finally {
                recycle()
            }
        }
    }

    /**
     * Only found views are cached, so an id that is not in the layout is looked up again on every
     * call.
     */
    fun findCachedView(resId: Int): View? {
        var childView = childViews[resId]
        if (childView == null) {
            childView = findViewById(resId)
            if (childView != null) {
                childViews[resId] = childView
            }
        }
        return childView
    }

    fun setDrawable(drawable: Drawable?) {
        // The cast throws if the layout has no TextView with this id; the same holds for the label
        // and value setters.
        val valueView = findCachedView(R.id.value) as TextView
        // The drawable goes on the left at its intrinsic size, and null removes it.
        valueView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    fun setLabel(label: String?) {
        val labelView = findCachedView(R.id.label) as TextView
        labelView.text = label
    }

    fun setValue(value: String?) {
        val valueView = findCachedView(R.id.value) as TextView
        valueView.text = value
    }

}
