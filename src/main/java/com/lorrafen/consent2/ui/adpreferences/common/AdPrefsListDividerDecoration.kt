/*
 * Draws the list divider drawable over the bottom edge of each visible child. When the list clips
 * to padding, the divider spans the padded width and drawing is clipped to the padded area.
 * Otherwise it spans the full width.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.R
import kotlin.math.roundToInt

class AdPrefsListDividerDecoration(
    context: Context,
    val showLastDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable = AppCompatResources.getDrawable(context, R.drawable.eb_consent_list_divider)!!
    private val bounds: Rect = Rect()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // save and restore undo the padding clip so later drawing is not affected.
        canvas.save()

        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // Counts attached children, not adapter items. With showLastDivider false, the last
        // visible child is skipped even if it is not the last item. With no children, the range is
        // empty.
        val childCount = if(showLastDivider) parent.childCount else parent.childCount - 1

        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adds translationY so dividers move with children during item animations.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            // The divider sits inside the bottom of the decorated bounds. For example, with bottom
            // 300 and intrinsic height 2, it covers 298 to 300.
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
