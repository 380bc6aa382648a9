/*
 * Attaches an end callback to animator sets and view animations and returns the receiver so calls
 * can be chained.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.animation.Animation

inline fun AnimatorSet.addAnimatorEndAction(crossinline block: () -> Unit): AnimatorSet {
    // addListener appends, so earlier listeners on the set keep running; cancelling the set still
    // reaches block, because cancel is followed by onAnimationEnd.
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {}
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) = block.invoke()
        override fun onAnimationCancel(animation: Animator?) {}
    })

    return this
}

inline fun Animation.addAnimationEndAction(crossinline block: () -> Unit): Animation {
    // setAnimationListener replaces any earlier listener, so only the last end action attached to
    // an animation runs.
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) = Unit
        override fun onAnimationEnd(animation: Animation) = block.invoke()
        override fun onAnimationStart(animation: Animation) = Unit
    })

    return this
}
