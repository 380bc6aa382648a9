package win

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

/**
 * The win screen's reveal: the screen's views fade in and rise into place one after another.
 * Cancelling or a configuration change puts every view at its final state at once.
 */
class WinAnimation(private val root: View) {

    private var animator: Animator? = null
    private val targets = ArrayList<View>()

    fun start() {
        cancel()
        targets.clear()
        collect(root)
        val rise = 24f * root.resources.displayMetrics.density
        val parts = targets.mapIndexed { index, view ->
            view.alpha = 0f
            view.translationY = rise
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, rise, 0f)
                )
                startDelay = index * STEP_MS
                duration = DURATION_MS
            }
        }
        animator = AnimatorSet().apply {
            playTogether(parts)
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    fun cancel() {
        animator?.cancel()
        animator = null
        for (view in targets) {
            view.alpha = 1f
            view.translationY = 0f
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        cancel()
    }

    /** The leaves under the screen's content, in layout order, skipping views that are not shown. */
    private fun collect(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is ViewGroup && view.childCount > 0) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i))
        } else if (view !== root) {
            targets.add(view)
        }
    }

    companion object {
        private const val STEP_MS = 80L
        private const val DURATION_MS = 400L
    }
}
