/*
 * Runs the monthly trophy reveal on the daily challenge screen and its later collection.
 * showCupForMonth tints the month's cup white, flashes it, scales the trophy frame up, shows the
 * collect button and starts confetti. Phones on Lollipop or older use springs after a 600 ms delay
 * instead of the scale animation. The collect click (wired by bindCollectButton) or
 * showCupImmediately runs playCollectAnimation, which scales the trophy back down and, off phone,
 * slides the calendar and toolbar back in. The shared flags cupShown and active decide which step
 * may run, and they are set and cleared by the animation end listeners.
 */
package app.dailychallenge

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import androidx.collection.ArraySet
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentDcBinding
import com.github.jinatonic.confetti.CommonConfetti

import hg.ConfettiEmitter

import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.analytics3.Logger2

import app.ui.isPortrait

import app.ui2.ViewIds

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class DailyCupController(
    private val binding: FragmentDcBinding,
    private val callback: DcEventListener?
) {

    /**
     * Emitter created on each reveal; collecting and releaseViews both stop and clear it.
     */
    private var confetti: ConfettiEmitter? = null
    /**
     * Recomputed on every reveal as the negation of context.isPortrait; when true, the tablet
     * calendar, toolbar and white-cup container are left alone.
     */
    private var phone: Boolean = false
    /**
     * Set at the end of a reveal and cleared when the scale-up finishes; playCollectAnimation does
     * nothing while it is true, so collecting cannot start mid scale-up.
     */
    private var cupShown: Boolean = false
    /**
     * Target scale of the trophy frame; the collect animation scales back from this value, so it
     * must not change between a reveal and its collect.
     */
    private var scaleFactor = 1.7f
    /**
     * True from a reveal until the collect scale-down ends; it blocks a second reveal and is what
     * isActive reports.
     */
    private var active: Boolean = false

    /**
     * Indexed by month - 1, so month 1 maps to the first of these twelve drawables.
     */
    private val cupDrawables = intArrayOf(
        R.drawable.dc_cup_big_1,
        R.drawable.dc_cup_big_2,
        R.drawable.dc_cup_big_3,
        R.drawable.dc_cup_big_4,
        R.drawable.dc_cup_big_5,
        R.drawable.dc_cup_big_6,
        R.drawable.dc_cup_big_7,
        R.drawable.dc_cup_big_8,
        R.drawable.dc_cup_big_9,
        R.drawable.dc_cup_big_10,
        R.drawable.dc_cup_big_11,
        R.drawable.dc_cup_big_12
    )

    /**
     * Expects a 1-based month; the call does nothing while a previous reveal is still active.
     */
    fun showCupForMonth(month: Int, year: Int) {
        if (!active) {
            callback?.onDcCupUnlock()

            val context: Context = binding.dcRoot.context
            phone = !context.isPortrait

            trackCupReceived(month, year)
            // An out-of-range month such as 0 or 13 is logged and falls back to month 1 instead of
            // overrunning the array.
            val safeMonth = if (month in 1..cupDrawables.size) month else {
                Logger2.log("Trophy animation error: wrong month = $month")
                1
            }

            val cupView = binding.imageViewWhiteCup
            cupView.setImageResource(cupDrawables[safeMonth - 1])
            // -0x1 is 0xFFFFFFFF, opaque white; SRC_IN keeps the drawable's alpha, so the cup
            // becomes a white silhouette for the flash.
            cupView.setColorFilter(-0x1, PorterDuff.Mode.SRC_IN)

            if (!phone) {
                binding.dcTrophyWhcupAndBtn?.visibility = View.VISIBLE
            }

            launchWhiteFlash(cupView)

            val metrics = binding.dcRoot.resources.displayMetrics
            // This branch relies on springCupDown, which grows the frame from 1 to scaleFactor and
            // clears cupShown when it ends.
            if (phone && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                // Older phones scale the trophy with springs after a short delay
                adjustScaleFallback(metrics)
                Completable.timer(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnComplete { springCupDown() }
                    .subscribe()
            } else {
                if (phone) {
                    adjustScaleFallback(metrics)
                    animateScaleUpPin(createScaleAnimation(1.0f, scaleFactor))
                } else {
                    // Tablet scale is the image's width/height ratio at call time, floored at 1.3:
                    // 1000x500 gives 2.0, while 600x800 gives 0.75 and so 1.3.
                    scaleFactor = maxOf(
                        (binding.dcImageView.width.toFloat() / binding.dcImageView.height),
                        1.3f
                    )
                    // A pivot at 20% of the height makes the trophy grow mostly downward.
                    animateScaleUpPin(createScaleAnimation(1.0f, scaleFactor, pivotYValue = 0.2f))
                }
            }

            binding.dcBtnCollect.visibility = View.VISIBLE
            if (!phone) {
                fadeOutLayout()
            }

            // Confetti rains inside the cup's parent, which is assumed to be a ViewGroup.
            val confettiLayout = (cupView.parent as ViewGroup)
            confetti = startConfetti(confettiLayout).also { it?.start() }

            // Both flags go true together; cupShown is cleared once the scale-up ends and active
            // once the collect ends.
            cupShown = true
            active = true
        }
    }

    /**
     * Scales from scaleFactor back to 1 on both axes; each spring's end listener clears active, so
     * it clears as soon as the first spring settles.
     */
    private fun springCupUp() {
        val springs = createScaleSprings(binding.dcTrophyFrameAnimaCupAndStar, scaleFactor, 1f)
        for (spring in springs) {
            spring.addEndListener { _, _, _, _ -> onSpringUpEnd() }
            spring.start()
        }
    }

    /**
     * Despite the name, it grows the frame from 1 up to scaleFactor; either spring ending clears
     * cupShown.
     */
    private fun springCupDown() {
        val springs = createScaleSprings(binding.dcTrophyFrameAnimaCupAndStar, 1f, scaleFactor)
        for (spring in springs) {
            spring.addEndListener { _, _, _, _ -> onSpringDownEnd() }
            spring.start()
        }
    }

    private fun onSpringUpEnd() {
        active = false
    }

    private fun onSpringDownEnd() {
        cupShown = false
    }

    /**
     * Stops the confetti and hands the four animated views to ViewIds.clear.
     */
    fun releaseViews() {
        confetti?.run {
            stop()
            clear()
        }
        ViewIds.clear(binding.toolbarDc.toolbarDc)
        ViewIds.clear(binding.dcLayoutSlideCalendarTablet)
        ViewIds.clear(binding.imageViewWhiteCup)
        ViewIds.clear(binding.dcTrophyFrameAnimaCupAndStar)
    }

    /**
     * duration is a multiplier of 700 ms: 1 gives 700 ms, and 0 jumps straight to the end state,
     * which fillAfter keeps.
     */
    fun playCollectAnimation(duration: Int) {
        if (!cupShown) {
            binding.dcBtnCollect.visibility = View.INVISIBLE
            if (!phone) {
                binding.dcTrophyWhcupAndBtn?.visibility = View.INVISIBLE
                binding.imageViewWhiteCup.visibility = View.INVISIBLE
            }

            // The spring path ignores duration and always waits 600 ms before scaling down.
            if (phone && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                Completable.timer(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnComplete { springCupUp() }
                    .subscribe()
            } else {
                val anim = if (phone) {
                    createScaleAnimation(scaleFactor, 1.0f)
                } else {
                    createScaleAnimation(scaleFactor, 1.0f, pivotYValue = 0.2f)
                }
                anim.duration = duration * 700L
                // fillAfter keeps the frame at scale 1 after the animation instead of snapping
                // back to its pre-animation transform.
                anim.fillAfter = true
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        active = false
                    }
                    override fun onAnimationRepeat(animation: Animation) {}
                })
                binding.dcTrophyFrameAnimaCupAndStar.startAnimation(anim)
            }

            if (!phone) {
                binding.toolbarDc.toolbarDc.visibility = View.VISIBLE
                binding.dcLayoutSlideCalendarTablet.visibility = View.VISIBLE

                // One buffer is reused for both screen lookups, so offsetX and offsetY are read
                // before the toolbar query overwrites it.
                val offsets = IntArray(2)
                binding.dcLayoutSlideCalendarTablet.getLocationOnScreen(offsets)
                val offsetX = offsets[0]
                val offsetY = offsets[1]

                // Portrait starts the calendar offsetY px lower and slides it up into place;
                // landscape starts it offsetX px to the right. A calendar at screen y 400 starts
                // 400 px lower.
                val slideAnim = if (binding.dcRoot.resources.configuration.orientation ==
                    Configuration.ORIENTATION_PORTRAIT
                ) {
                    TranslateAnimation(0f, 0f, offsetY.toFloat(), 0f)
                } else {
                    TranslateAnimation(offsetX.toFloat(), 0f, 0f, 0f)
                }
                slideAnim.duration = duration * 700L
                slideAnim.fillAfter = true
                binding.dcLayoutSlideCalendarTablet.startAnimation(slideAnim)

                binding.toolbarDc.toolbarDc.getLocationOnScreen(offsets)
                val toolbarY = offsets[1]
                // The toolbar starts shifted up by its own screen Y, so its top begins at screen y
                // 0 and slides down into place.
                val toolbarAnim = TranslateAnimation(0f, 0f, -toolbarY.toFloat(), 0f)
                toolbarAnim.duration = duration * 700L
                toolbarAnim.fillAfter = true
                binding.toolbarDc.toolbarDc.startAnimation(toolbarAnim)
            }

            confetti?.run {
                stop()
                clear()
            }
        }
    }

    fun bindCollectButton() {
        binding.dcBtnCollect.setOnClickListener(this::onCollectClicked)
    }

    /**
     * With a null callback neither onDcCupCollect nor releaseViews runs, but the collect animation
     * still plays.
     */
    private fun onCollectClicked(view: View) {
        callback?.run {
            onDcCupCollect()
            releaseViews()
        }
        playCollectAnimation(1)
    }

    /**
     * A duration multiplier of 0 makes the view animations finish at once, but the spring path on
     * older phones still waits its 600 ms.
     */
    fun showCupImmediately() {
        playCollectAnimation(0)
    }

    fun isActive(): Boolean = active

    /**
     * Starts with no confetti pieces, then emits 20 per second for 8000 ms.
     */
    fun startConfetti(viewGroup: ViewGroup): ConfettiEmitter {
        val colors = viewGroup.resources.getIntArray(R.array.confetti_colors)
        return CommonConfetti.rainingConfetti(viewGroup, colors)
            .getConfettiManager()
            .setNumInitialCount(0)
            .setEmissionDuration(8000)
            .setEmissionRate(20f)
    }

    fun trackCupReceived(month: Int, year: Int) {
        val currentCal = Calendar.getInstance(Locale.getDefault())
        val currentMonth = currentCal.get(Calendar.MONTH) + 1
        val currentYear = currentCal.get(Calendar.YEAR)
        // Month offset of the cup from today; Calendar.MONTH is 0-based, hence the + 1. A cup for
        // month 11 of year Y seen in month 1 of year Y+1 gives 11 - 13 = -2.
        val monthDiff = year * 12 + month - (currentYear * 12 + currentMonth)

        AnalyticsEvent.daily_screen_cupReceived.send { builder ->
            builder.putEnumValue(EventParam.month, "$year-$month")
                .putEnumValue(EventParam.count, monthDiff.toString())
        }
    }

    /**
     * Builds paired X and Y springs with damping ratio 1, which settle without overshoot; callers
     * start them and attach end listeners.
     */
    fun createScaleSprings(view: View, from: Float, to: Float): ArraySet<SpringAnimation> {
        val damping = 1.0f
        val stiffness = 100f

        val springs = ArraySet<SpringAnimation>()
        springs.add(
            SpringAnimation(view, DynamicAnimation.SCALE_X)
                .setStartValue(from)
                .setSpring(
                    SpringForce(to)
                        .setDampingRatio(damping)
                        .setStiffness(stiffness)
                )
        )
        springs.add(
            SpringAnimation(view, DynamicAnimation.SCALE_Y)
                .setStartValue(from)
                .setSpring(
                    SpringForce(to)
                        .setDampingRatio(damping)
                        .setStiffness(stiffness)
                )
        )
        return springs
    }

    /**
     * Pivots are fractions of the view's own size, so the defaults scale around its centre.
     */
    fun createScaleAnimation(
        from: Float,
        to: Float,
        pivotXValue: Float = 0.5f,
        pivotYValue: Float = 0.5f
    ): ScaleAnimation = ScaleAnimation(
        from, to, from, to,
        Animation.RELATIVE_TO_SELF, pivotXValue,
        Animation.RELATIVE_TO_SELF, pivotYValue
    )

    /**
     * If either screen side is under 700 dp, the scale drops to 1.3; a 360x640 dp phone qualifies.
     * Otherwise the current value is kept.
     */
    private fun adjustScaleFallback(metrics: DisplayMetrics) {
        if (metrics.heightPixels / metrics.density < 700f ||
            metrics.widthPixels / metrics.density < 700f
        ) {
            scaleFactor = 1.3f
        }
    }

    /**
     * The set's 850 ms duration and interpolator override those of the wrapped animation; its end
     * clears cupShown, allowing the collect.
     */
    private fun animateScaleUpPin(anim: ScaleAnimation) {
        anim.fillAfter = true
        val view = binding.dcTrophyFrameAnimaCupAndStar

        val animSet = AnimationSet(true).apply {
            addAnimation(anim)
            duration = 850
            isFillEnabled = true
            fillAfter = true
            interpolator = LinearOutSlowInInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    cupShown = false
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        view.startAnimation(animSet)
    }

    /**
     * The white silhouette grows sixfold while fading from 0.9 to 0 over 1200 ms; it is visible
     * only while this runs.
     */
    private fun launchWhiteFlash(target: View) {
        val animSet = AnimationSet(true).apply {
            interpolator = LinearOutSlowInInterpolator()
            addAnimation(createScaleAnimation(1.0f, 6.0f))
            addAnimation(AlphaAnimation(0.9f, 0.0f))
            duration = 1200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    binding.imageViewWhiteCup.visibility = View.VISIBLE
                }
                override fun onAnimationEnd(animation: Animation) {
                    binding.imageViewWhiteCup.visibility = View.INVISIBLE
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        target.startAnimation(animSet)
    }

    /**
     * One AlphaAnimation instance drives both views; its end hides them, and they stay hidden
     * until playCollectAnimation makes them visible again.
     */
    private fun fadeOutLayout() {
        val fadeAnim = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 700
        }
        binding.dcLayoutSlideCalendarTablet.startAnimation(fadeAnim)
        fadeAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.toolbarDc.toolbarDc.visibility = View.INVISIBLE
                binding.dcLayoutSlideCalendarTablet.visibility = View.INVISIBLE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.toolbarDc.toolbarDc.startAnimation(fadeAnim)
    }
}
