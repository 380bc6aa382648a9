/*
 * Extension helpers that show achievement data on views and play their entrance and highlight
 * animations. The two state setters dim locked icons, one with a colour tint and one with the
 * shared grayscale filter, and return the view for chaining. The icon and the name are looked up
 * from resource names at runtime and fall back when the lookup fails. bindProgress either fills
 * and captions a bar or hides both views. The fade helpers animate up to whatever alpha the view
 * has when they are called, so any dimming must be applied before them.
 */
package app.achievement.ui

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui2.FlipAnimation
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.achievement.Achievement
import kotlin.math.max
import lorvetix.AnimationListenerAdapter
import timber.log.Timber

/**
 * Saturation zero removes all colour, so filtered icons draw in shades of gray; every call of
 * setUnlockedStateAlpha reuses this one instance.
 */
internal val GRAYSCALE_FILTER: ColorMatrixColorFilter = ColorMatrix().apply { setSaturation(0f) }.let(::ColorMatrixColorFilter)

/**
 * A locked icon is drawn at 20 percent alpha with the award_color_filter colour laid over it.
 * Unlocking resets both, so the same view can switch state any number of times.
 */
internal fun ImageView.setUnlockedState(unlocked: Boolean): ImageView {
    if (unlocked) {
        alpha = 1f
        clearColorFilter()
    } else {
        alpha = 0.2f
        setColorFilter(ContextCompat.getColor(context, R.color.award_color_filter))
    }
    return this
}

/**
 * Like setUnlockedState, but a locked icon keeps its shapes in gray at grayAlpha, which is half
 * opacity by default.
 */
internal fun ImageView.setUnlockedStateAlpha(unlocked: Boolean, grayAlpha: Float = 0.5f): ImageView {
    if (unlocked) {
        alpha = 1f
        clearColorFilter()
    } else {
        alpha = grayAlpha
        colorFilter = GRAYSCALE_FILTER
    }
    return this
}

internal fun AppCompatImageView.setAchievementIcon(achievement: Achievement) {
    // getIdentifier returns 0 when no drawable of that name exists. The name is looked up in the
    // hard-coded package, not in context.packageName as setAchievementName does, and a miss falls
    // back to ic_noachiviment.
    val id = context.resources.getIdentifier(achievement.iconRes, "drawable", "com.lorrafen.sudoku.android.sudoku_feature_achievements")
    if (id > 0) {
        setImageResource(id)
    } else {
        Timber.w("Drawable not found, res icon = %s", achievement.iconRes)
        setImageResource(R.drawable.ic_noachiviment)
    }
}

internal fun AppCompatTextView.setAchievementName(achievement: Achievement) {
    // A missing string resource leaves id at 0. The text then becomes null and the view shows
    // nothing.
    val id = resources.getIdentifier(achievement.nameRes, "string", context.packageName)
    val text = if (id > 0) {
        val raw = resources.getString(id)
        // Every (N) is replaced by the target, so "Win (N) games" with a target of 10 reads "Win
        // 10 games".
        if (raw.contains("(N)")) raw.replace(Regex("""\(N\)"""), achievement.target.toString()) else raw
    } else {
        Timber.w("String not found, res name = %s", achievement.nameRes)
        null
    }
    setText(text)
}

internal fun Achievement.bindProgress(progressBar: ProgressBar, progressText: AppCompatTextView) {
    // A target of zero or less hides the bar and the caption and skips the division below.
    val shouldShow = target > 0
    if (shouldShow) {
        // Example: progress 3 of target 50 gives 6 percent, which is raised to 11. Progress 40 of
        // 50 gives 80. Progress 1 of 200 gives 0.5, which also becomes 11. Only exactly zero stays
        // empty, so negative progress shows 11 as well.
        val percent = progress.toFloat() / target * 100f
        // any non-zero progress fills at least 11 percent of the bar
        val progressPercent = when {
            percent == 0f -> 0
            percent < 1f -> 11
            else -> max(percent.toInt(), 11)
        }
        progressBar.progress = progressPercent
        var progressString = progressBar.context.getString(R.string.achievement_n_of_n)
        // achievement_n_of_n holds the placeholders (N1) and (N2), which are replaced by progress
        // and target, for example 4 and 10.
        progressString = progressString.replace(Regex("""\(N1\)"""), progress.toString())
        progressString = progressString.replace(Regex("""\(N2\)"""), target.toString())
        progressText.text = progressString
    }
    progressBar.isVisible = shouldShow
    progressText.isVisible = shouldShow
}

internal fun View.playRotatingFadeIn(duration: Long) {
    isVisible = true
    // The current alpha is captured first, so a view dimmed to 0.5 fades in to 0.5 rather than to
    // full opacity.
    val targetAlpha = alpha
    val anim = AnimationSet(true)
    anim.interpolator = LinearInterpolator()
    // The fade always takes one second. The duration argument sets only the period of one
    // rotation.
    AlphaAnimation(0f, targetAlpha).apply { this.duration = 1000L }.also(anim::addAnimation)
    // One full turn from 360 to 0 degrees about the view centre, repeated forever. It keeps
    // running until the view's animation is cleared or replaced.
    RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        this.duration = duration
        repeatCount = Animation.INFINITE
    }.also(anim::addAnimation)
    startAnimation(anim)
}

internal fun View.playShineBurst(shine: View) {
    isVisible = true
    // The pivots and the shine distances come from the measured size, so the view must already be
    // laid out; an unmeasured view gives zero for both.
    val w = measuredWidth / 2f
    val h = measuredHeight / 2f
    // lateinit lets each listener refer to its own animation even though the variable is assigned
    // only after apply returns. This works because the listeners run later, when the animation
    // ends.
    lateinit var shaker: FlipAnimation
    lateinit var shaker2: FlipAnimation
    lateinit var shaker3: TranslateAnimation

    // shake the view back and forth twice, then sweep the shine across it
    shaker = FlipAnimation(0f, 10f, w, h, 0f).apply {
        interpolator = LinearInterpolator()
        duration = 100L
        repeatCount = 1
        repeatMode = Animation.REVERSE
        setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                // Each listener detaches itself when its animation ends, so the finished animation
                // no longer holds the closure, and then starts the next step.
                shaker.setAnimationListener(null)
                shaker2 = FlipAnimation(0f, -7.5f, w, h, 0f).apply {
                    interpolator = LinearInterpolator()
                    duration = 75L
                    repeatCount = 1
                    repeatMode = Animation.REVERSE
                    setAnimationListener(object : AnimationListenerAdapter() {
                        override fun onAnimationEnd(animation: Animation) {
                            shaker2.setAnimationListener(null)
                            shine.isVisible = true
                            // The shine moves diagonally up and to the right by a third of the
                            // half-size each way. For a 300 by 300 view, x goes from -50 to 50 px
                            // and y from 50 to -50 px over 250 ms.
                            shaker3 = TranslateAnimation(-w / 3, w / 3, h / 3, -h / 3).apply {
                                interpolator = LinearInterpolator()
                                duration = 250L
                                setAnimationListener(object : AnimationListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animation) {
                                        shaker3.setAnimationListener(null)
                                        // The shine is hidden again once the sweep ends, so it is
                                        // visible only during this last step.
                                        shine.isVisible = false
                                    }
                                })
                            }
                            shine.startAnimation(shaker3)
                        }
                    })
                }
                startAnimation(shaker2)
            }
        })
    }
    startAnimation(shaker)
}

internal fun View.playSlideInFade(startOffset: Long = 0L) {
    isVisible = true
    val targetAlpha = alpha
    val anim = AnimationSet(true)
    // Both parts share the decelerating curve and the same startOffset, so a delayed item fades
    // and slides together.
    anim.interpolator = DecelerateInterpolator()
    // The fade runs to the captured alpha over 500 ms, while the slide finishes after 300 ms.
    AlphaAnimation(0f, targetAlpha).apply {
        duration = 500L
        this.startOffset = startOffset
    }.also(anim::addAnimation)
    // The view starts award_translate_anim_offset pixels lower, as a positive Y delta, and moves
    // up to its laid-out position.
    TranslateAnimation(0f, 0f, context.resources.getDimension(R.dimen.award_translate_anim_offset), 0f).apply {
        duration = 300L
        this.startOffset = startOffset
    }.also(anim::addAnimation)
    startAnimation(anim)
}
