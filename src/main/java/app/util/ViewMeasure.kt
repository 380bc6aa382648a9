/*
 * Measures a view at its current width with unconstrained height and returns the height it wants.
 */
package app.util

import android.view.View

fun View.measureWrapHeight(): Int {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    return measuredHeight
}

fun View.measureHeight() = measureWrapHeight()
