/*
 * Base view holder for rows with a collapsible dropdown under a chevron. bind stores the item in
 * itemView.tag, so it can tell a rebind of an equal item from a first bind. Height is animated
 * only when a rebind changes the expansion state, or when an animation is already running.
 * Otherwise visibility is set directly. HeightAnimatorListener pins the start height, restores
 * WRAP_CONTENT at the end and hides the dropdown after a finished collapse.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.consent10.Expandable
import app.util.measureHeight
import util.HeightUpdateListener

abstract class ExpandableViewHolder<DataT : Expandable, ViewModelT>(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    abstract val chevron: View
    abstract val dropdownView: View

    private var currentAnimator: Animator? = null

    @CallSuper
    open fun bind(item: DataT, viewModel: ViewModelT) {
        // Uses the item's equals, so an equal item bound again counts as a rebind.
        val isRebind = itemView.tag == item
        itemView.tag = item

        chevron.isActivated = item.isExpanded

        val expansionDiffers = dropdownView.isVisible != item.isExpanded
        if ((expansionDiffers && isRebind) || currentAnimator != null) {
            val viewToExpand = itemView
            val initialHeight = viewToExpand.height

            // The dropdown is hidden first so the row can be measured in its new state. For a
            // collapse it is then shown again, so its content stays visible while the row shrinks.
            // HeightAnimatorListener hides it once the animation ends.
            dropdownView.isGone = !item.isExpanded

            val targetHeight = viewToExpand.measureHeight()
            if (!item.isExpanded) {
                dropdownView.isVisible = true
            }

            // initialHeight is the row's current height, which may be partway through an earlier
            // animation.
            val animator = ValueAnimator.ofInt(initialHeight, targetHeight)
            animator.addUpdateListener(
                HeightUpdateListener(
                    view = viewToExpand,
                    animator = animator
                )
            )
            animator.addListener(
                HeightAnimatorListener(
                    view = viewToExpand,
                    initialHeight = initialHeight,
                    updatedData = item,
                    holder = this
                )
            )
            animator.duration = 300
            // Cancelling triggers the old listener's cancel and end callbacks first. Because of
            // its cancelled flag, that listener neither clears the new currentAnimator nor hides
            // the dropdown.
            currentAnimator?.cancel()
            currentAnimator = animator
            animator.start()
        } else if (!isRebind) {
            dropdownView.isVisible = item.isExpanded
        }
    }

    class HeightAnimatorListener(
        private val view: View,
        private val initialHeight: Int,
        private val updatedData: Expandable,
        private val holder: ExpandableViewHolder<*, *>,
    ) : Animator.AnimatorListener {

        /**
         * On Android, onAnimationEnd also runs after a cancel. This flag tells those two cases
         * apart.
         */
        private var cancelled = false

        override fun onAnimationStart(animation: Animator) {
            val layoutParams = view.layoutParams
            // Pins the row to its start height so it does not jump to its wrapped size before the
            // first update.
            layoutParams.height = initialHeight
            view.layoutParams = layoutParams
            cancelled = false
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            // Restored even after a cancel, so the row can size itself normally. A following
            // animation then sets its own start height again.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = layoutParams

            if (!cancelled) {
                // Hides the dropdown only after a collapse has played to the end.
                if (!updatedData.isExpanded) holder.dropdownView.isGone = true
                holder.currentAnimator = null
            }
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
    }
}
