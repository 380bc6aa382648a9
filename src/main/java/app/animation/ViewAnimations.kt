/*
 * Builds view animations that are returned unstarted, so the caller must call start. pulse
 * squeezes a view down and back as two chained scale steps with optional callbacks. slideBetween
 * moves a view's x and y (its top-left corner) from one view's center to another's, and can fade
 * it in. Centers are read when slideBetween is called, so layout must already be done; before
 * layout, width and height are 0 and the center is just x and y.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object ViewAnimations {
    @JvmStatic
    fun pulse(
        pointerView: View,
        onFirstEnd: (() -> Unit)? = null,
        onSecondEnd: (() -> Unit)? = null,
        startDelay: Long = 400,
        duration: Long = 200
    ): AnimatorSet {

        // Press step: both axes shrink from 1 to 0.9 at once. Only this step carries startDelay,
        // so the delay is applied once, before the press.
        val firstSet = AnimatorSet()
        firstSet.playTogether(
            ObjectAnimator.ofFloat(pointerView, View.SCALE_X, 1f, 0.9f),
            ObjectAnimator.ofFloat(pointerView, View.SCALE_Y, 1f, 0.9f)
        )

        firstSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Runs between the two steps, while the view is at its smallest scale.
                onFirstEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
        firstSet.startDelay = startDelay
        firstSet.duration = duration

        // Release step: scale goes back from 0.9 to 1. It has no delay, so it follows the press
        // with no gap.
        val secondSet = AnimatorSet()
        secondSet.playTogether(
            ObjectAnimator.ofFloat(pointerView, View.SCALE_X, 0.9f, 1f),
            ObjectAnimator.ofFloat(pointerView, View.SCALE_Y, 0.9f, 1f)
        )

        secondSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                onSecondEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
        secondSet.duration = duration

        val playPressAnim = AnimatorSet()
        // Sequential play makes the default total 400 + 200 + 200 = 800 ms.
        playPressAnim.playSequentially(firstSet, secondSet)

        return playPressAnim
    }

    @JvmStatic
    fun slideBetween(
        movingView: View,
        targetTo: View,
        targetFrom: View = movingView,
        fade: Boolean = true,
        duration: Long = 300,
        startDelay: Long = 800
    ): AnimatorSet {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    movingView,
                    View.X,
                    getCenterX(targetFrom),
                    getCenterX(targetTo)
                ),
                ObjectAnimator.ofFloat(
                    movingView,
                    View.Y,
                    getCenterY(targetFrom),
                    getCenterY(targetTo)
                )
            )
            // A second playTogether adds alpha to the same set, so the fade runs alongside the
            // movement and shares its duration and interpolator.
            if (fade) {
                playTogether(
                    ObjectAnimator.ofFloat(movingView, View.ALPHA, 0f, 1f)
                )
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (fade) {
                        // Leaves the view fully opaque once the slide has finished.
                        movingView.setAlpha(1f)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
            // Set-level duration overrides each child's, so x, y and alpha all take 300 ms by
            // default, after an 800 ms delay.
            this.duration = duration
            this.startDelay = startDelay
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    @JvmStatic
    fun getCenterX(view: View): Float {
        // width / 2 is integer division, so odd widths round down: x = 10 and width = 5 give 12.0.
        return view.x + view.width / 2
    }

    @JvmStatic
    fun getCenterY(view: View): Float {
        return view.y + view.height / 2
    }
}
