package lorvetix

import android.view.animation.Animation

/**
 * An Animation.AnimationListener with empty callbacks, so a listener overrides only the ones it
 * needs (the achievement shine, the season map and the postcard reward animations).
 */
open class AnimationListenerAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
