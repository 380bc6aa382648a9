package util

import android.animation.ValueAnimator
import android.view.View

/**
 * Applies each animated value of [animator] as the layout height of [view].
 */
class HeightUpdateListener(
    private val view: View,
    private val animator: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams = view.layoutParams.apply { height = animator.animatedValue as Int }
    }
}
