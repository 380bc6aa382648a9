/*
 * A full-size FrameLayout that fades itself in and can cancel its running fades and drop all its
 * children in one call. animateIn registers each animator in activeAnimators, and the end listener
 * removes it again. clearAnimationsAndViews cancels whatever is still in that list and removes
 * every child.
 */
package overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import java.util.concurrent.CopyOnWriteArrayList

internal class AnimatingFrameLayout(context: Context) : FrameLayout(context) {

    /**
     * A copy-on-write list is used because cancel() fires onAnimationEnd, which removes the
     * animator while forEach is still iterating over the list.
     */
    val activeAnimators = CopyOnWriteArrayList<Animator>()

    init {
        // The layout fills its parent in both directions.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    }

    /** Fades the overlay in; the animator is kept so clearAnimationsAndViews can cancel it. */
    fun animateIn() {
        val animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                activeAnimators.remove(animation)
            }
        })
        activeAnimators.add(animator)
        animator.start()
    }

    fun clearAnimationsAndViews() {
        activeAnimators.forEach { it.cancel() }
        // The children are copied to a list first so that removing views does not change the
        // sequence while it is being iterated.
        children.toList().forEach { removeView(it) }
    }

}
