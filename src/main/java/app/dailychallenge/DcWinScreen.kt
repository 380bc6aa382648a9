/*
 * Drives the daily challenge win overlay. bindWinView looks up the views and loads the finished
 * game with blocking repository calls. It fills in the time, best time, complexity, trends and
 * achievements, and leaves the overlay hidden. playWinAnimation shows the overlay and starts the
 * sparkle, ray, coin spring and fade-in animations. onContinueClicked notifies the callback, hands
 * the coin view to the subclass's flyCoinToCounter and fades the overlay out. The won and
 * continuePressed flags tie these together: continue is ignored while the win animation runs and
 * after one accepted press, and each new win playback re-arms it.
 */
package app.dailychallenge

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.Group
import androidx.dynamicanimation.animation.SpringAnimation

import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.widgets.AchievementsBlockView

import ads2.AdsManager

import achievements.AchievementScreenAnalytics

import analytics4.AnalyticsManager

import app.analytics4.GameAnalytics

import app.abtest.isAnyAchievementsEnabled
import app.analytics3.AnalyticsEvent
import app.difficulty.GamePreferences
import app.progress.GameStatsRepository
import app.season.SudokuGame
import app.trend.TrendRepository
import app.trend.resolveView
import app.ui.ViewHelper
import app.ui.getNavigator
import app.ui2.TimeFormatter
import app.ui2.clearAnimations
import app.ui2.stopAnimation

import newgame.EntryPoint

import io.reactivex.Completable

import io.reactivex.android.schedulers.AndroidSchedulers

import yd.SpringHelper

import java.util.concurrent.TimeUnit

abstract class DcWinScreen(
    protected val callback: DcEventListener?,
    protected val gameId: Int,
    protected val adsManager: AdsManager
) {

    private val gameRepository: GameStatsRepository = RepositoryProvider.getInstance().gameStatsRepository
    private val trendFormatter: TrendRepository = TrendRepository.getInstance()

    private var container: FrameLayout? = null
    private var circleView: View? = null
    private var statsView: View? = null
    var continueButton: View? = null
        private set
    private var coinAndStarsView: View? = null
    private var coinView: ImageView? = null

    private var rayViews: Array<ImageView>? = null
    private var sparkleViews: Array<ImageView>? = null

    /**
     * Set by the first accepted continue click and cleared by playWinAnimation, so repeated clicks
     * notify the callback only once per win.
     */
    private var continuePressed = false

    /**
     * Copied in bindWinView. When set, win playback leaves out the coin springs, the stats and
     * circle fades and the ray fade-in.
     */
    private var skipAnimation: Boolean = false
    /**
     * True while the win animation plays; onContinueClicked does nothing until this drops back to
     * false.
     */
    var won: Boolean = false
        private set

    fun bindWinView(
        activity: ViewGroup,
        skipAnimation: Boolean,
        entryPoint: EntryPoint
    ) {
        this.skipAnimation = skipAnimation

        container = activity.findViewById(R.id.dc_you_win_parent)
        circleView = activity.findViewById(R.id.dc_win_circle)

        // One formatter serves both the game's own time and the best time.
        val gameFinishWidgetFormatter = TimeFormatter()
        // Blocks the calling thread until the repository returns. The game is then tagged with
        // entryPoint and given the current preferences before any text is read from it.
        val game: SudokuGame? =
            gameRepository.loadGame(gameId).blockingGet()
        game?.dc = entryPoint
        game?.applySettings(GamePreferences(activity.context))
        val dateText = game?.totalTime?.let { gameFinishWidgetFormatter.format(it) } ?: ""
        val complexityText = game?.complexity?.let { activity.resources.getString(it.titleRes) } ?: ""

        val timeLayout = activity.findViewById<View>(R.id.dc_you_win_stats)
        val complexityView = activity.findViewById<View>(R.id.value_complexity)

        coinAndStarsView = activity.findViewById(R.id.dc_win_coin_and_stars)
        coinView = activity.findViewById(R.id.dc_win_coin)

        // From here on the game must exist; a load that returned null ends in a
        // NullPointerException at this assertion.
        val timeAll = game!!.complexity
        // A second blocking read, keyed by the game's complexity. Its result goes through the same
        // formatter, with an empty string if the formatter returns null.
        val dcBestTime: Long = gameRepository.observeBestTimeForMode(timeAll, true, false).blockingGet()
        val bestTimeFormatted = gameFinishWidgetFormatter.format(dcBestTime) ?: ""

        // Both views are made visible now; playWinAnimation fades the stats in later.
        timeLayout.visibility = View.VISIBLE
        complexityView.visibility = View.VISIBLE

        (complexityView as TextView).text = complexityText
        this.statsView = timeLayout

        ViewHelper.setStatisticValue(activity, R.id.gr_time, dateText)
        ViewHelper.setStatisticValue(activity, R.id.gr_time_best, bestTimeFormatted)
        val trendLayout = activity.findViewById<Group>(R.id.gr_trends)


        // The trend text, stats button and congratulation text are filled in only when the layout
        // contains the trends group.
        if (trendLayout != null) {
            trendLayout.visibility = View.VISIBLE

            val allStatsButton = activity.findViewById<TextView>(R.id.stat_button)
            if (allStatsButton != null) {
                allStatsButton.visibility = View.VISIBLE
                allStatsButton.setOnClickListener { view ->
                    openStats(game, activity, view)
                }
                allStatsButton.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(
                        activity.context,
                        R.drawable.ic_all_stats
                    ), null, null, null
                )
            }

            // Show trend statistics.
            val trendDisplay = trendFormatter.getTrendText(game)
            // All three trend segments get the same bold color, spread into the vararg parameter.
            val colors = intArrayOf(
                R.color.trend_white_tr_bold,
                R.color.trend_white_tr_bold,
                R.color.trend_white_tr_bold
            )
            ViewHelper.setColoredText(
                activity,
                R.id.trend_value,
                trendDisplay,
                *colors
            )

            resolveView(activity, R.id.dc_text_view_congratulation, game)
        }

        // The click goes through onContinueClicked, so the won and continuePressed checks apply to
        // it.
        continueButton = activity.findViewById(R.id.dc_win_button_continue)
        continueButton?.setOnClickListener {
                onContinueClicked()
        }

        // The overlay starts invisible without animation; playWinAnimation reveals it.
        hideWinLayout(false)

        // Reload the coin views
        coinAndStarsView = activity.findViewById(R.id.dc_win_coin_and_stars)
        coinView = activity.findViewById(R.id.dc_win_coin)

        // Order matters: startRayRotation picks each ray's direction and duration from its index
        // in this array.
        rayViews = arrayOf<ImageView>(
            activity.findViewById(R.id.dc_win_rays_1),
            activity.findViewById(R.id.dc_win_rays_2),
            activity.findViewById(R.id.dc_win_rays_3)
        )

        // Five sparkle views, one for each entry of the scale and duration arrays in
        // startSparkleAnimation.
        sparkleViews = arrayOf<ImageView>(
            activity.findViewById(R.id.dc_win_sparcle_1),
            activity.findViewById(R.id.dc_win_sparcle_2),
            activity.findViewById(R.id.dc_win_sparcle_3),
            activity.findViewById(R.id.dc_win_sparcle_4),
            activity.findViewById(R.id.dc_win_sparcle_5)
        )
        // The sparkles stay hidden until startSparkleAnimation makes them visible.
        setSparkleVisibility(View.INVISIBLE)

        val achievements = activity.findViewById<AchievementsBlockView>(R.id.achievements)
        achievements?.let {
            var visibility = View.VISIBLE
            // When any achievements feature is on, the block stays visible and gets an analytics
            // logger for this game. Otherwise it is set to GONE.
            if (isAnyAchievementsEnabled()) {
                it.setLogger(
                    AchievementScreenAnalytics(
                        AnalyticsManager.getInstance(),
                        game
                    )
                )
            } else {
                visibility = View.GONE
            }
            it.visibility = visibility
        }
    }

    fun onContinueClicked() {
        // The click is ignored while the win animation is still running, or once continue has
        // already been handled for this win.
        if (!won && !continuePressed) {
            AnalyticsEvent.gameResult_screenDC_continue.send()
            callback?.onDcContinue()
            continuePressed = true
            // The subclass moves the coin, while the overlay fade below starts at the same time.
            flyCoinToCounter(coinView)
            hideWinLayout(true)
        }
    }


    fun startRayRotation() {
        if (rayViews != null) {

            // One duration in milliseconds per ray, read through index d, so it covers the three
            // rays bound in bindWinView.
            val durations = longArrayOf(41000, 40000, 45000)
            var d = 0
            rayViews?.let {
                for (v in it) {
                    val cw = d and 1 == 0 //0,2 - so, clock-wise
                    val angleFrom: Float
                    val angleTo: Float
                    if (cw) {
                        angleFrom = 0f
                        angleTo = 360f
                    } else {
                        angleFrom = 360f
                        angleTo = 0f
                    }
                    // The pivot is the view's center, so each ray spins in place. For example, the
                    // second ray (d=1) turns from 360 to 0 degrees over 40 s, repeating forever.
                    val a = RotateAnimation(
                        angleFrom,
                        angleTo,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    a.duration = durations[d]
                    a.repeatCount = Animation.INFINITE
                    a.interpolator = LinearInterpolator()

                    // On Lollipop and older, the ray view is drawn at 0.9 alpha.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        v.alpha = 0.9f
                    }

                    // d is advanced only after durations[d] has been read for this ray.
                    d++

                    val set = AnimationSet(false)
                    set.addAnimation(a)


                    // The 2.2 s fade-in plays once on top of the endless rotation, and only when
                    // animations are not skipped.
                    if (!skipAnimation) {
                        val alphaAnimation = AlphaAnimation(0f, 1f)
                        alphaAnimation.duration = 2200
                        set.addAnimation(alphaAnimation)
                    }

                    v.startAnimation(set)
                }
            }
        }
    }

    protected abstract fun flyCoinToCounter(coinView: ImageView?)

    private fun setSparkleVisibility(visibility: Int) {
        sparkleViews?.let {
            for (view in it) {
                view.visibility = visibility
            }
        }
    }

    fun startSparkleAnimation() {
        setSparkleVisibility(View.VISIBLE)

        // Scale ranges and durations for each sparkle, in the same order as sparkleViews. For
        // example, the second sparkle grows from 0 to 0.6 over 2.5 s, shrinks back in reverse, and
        // repeats forever.
        val fromScales = floatArrayOf(0.2f, 0.0f, 0.05f, 0.0f, 0.3f)
        val toScales = floatArrayOf(1.0f, 0.6f, 0.8f, 0.4f, 1.0f)
        val durations = intArrayOf(1500, 2500, 1900, 2000, 2700)
        var durationIndex = 0

        sparkleViews?.let {
            for (v in it) {
                val a = ScaleAnimation(
                    fromScales[durationIndex],
                    toScales[durationIndex],
                    fromScales[durationIndex],
                    toScales[durationIndex],
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                a.duration = durations[durationIndex++].toLong()
                a.fillAfter = true
                a.repeatCount = Animation.INFINITE
                a.repeatMode = Animation.REVERSE
                v.startAnimation(a)
            }
        }
    }

    fun playWinAnimation() {
        // Only one playback at a time: won stays true until a coin spring ends, or is cleared at
        // once when animations are skipped.
        if (!won) {
            callback?.onDcWin()

            won = true
            // Re-arms continue for this win.
            continuePressed = false

            container?.visibility = View.VISIBLE

            coinAndStarsView?.visibility = View.VISIBLE

            startSparkleAnimation()
            startRayRotation()

            // With animations skipped, won is cleared immediately, so continue works straight
            // away. Rays and sparkles still start, but the rays have no fade-in.
            if (skipAnimation) {
                won = false
            } else {
                // The coin springs are built by SpringHelper and all start together after a 300 ms
                // timer on the main thread.
                val coinRotateSpring: MutableSet<SpringAnimation> = SpringHelper.createSpringSet(coinAndStarsView, 0f, 1f)
                coinRotateSpring.add(SpringHelper.createSpring(coinAndStarsView, 20f, 0f))

                Completable.timer(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnComplete {
                        for (spring in coinRotateSpring) {
                            // Every spring gets this listener, so whichever spring ends first
                            // clears won and re-enables continue.
                            spring.addEndListener { _, _, _, _ -> won = false }
                            spring.start()
                        }
                    }
                    .subscribe()

                // The stats fade in over 3 s and the circle over 2.2 s. Both start right away
                // rather than after the 300 ms timer.
                val statsAnimation = AlphaAnimation(0f, 1f)
                statsAnimation.duration = 3000
                statsView?.startAnimation(statsAnimation)

                val winCircleAnimation = AlphaAnimation(0f, 1f)
                winCircleAnimation.duration = 2200
                circleView?.startAnimation(winCircleAnimation)

            }
        }
    }

    /**
     * The animated path hides the coin at once and fades the container over 1 s. The container is
     * set invisible in onAnimationEnd, after the fade. The plain path hides it immediately.
     */
    private fun hideWinLayout(animate: Boolean) {
        if (animate) {
            val winAnimImageAnimation: AlphaAnimation = AlphaAnimation(1f, 0f)
            winAnimImageAnimation.duration = 1000
            winAnimImageAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    container?.visibility = View.INVISIBLE
                }
            })
            coinAndStarsView?.visibility = View.INVISIBLE
            container?.startAnimation(winAnimImageAnimation)
        } else {
            container?.visibility = View.INVISIBLE
        }
    }

    /**
     * Hides the sparkles and stops the sparkle, ray and circle animations; the container's
     * visibility is not changed here.
     */
    fun hideEffects() {
        setSparkleVisibility(View.INVISIBLE)
        sparkleViews.clearAnimations()
        rayViews.clearAnimations()
        circleView.stopAnimation()
    }

    /**
     * Logs the stats event first, then opens the stats screen for this game through the navigator.
     */
    private fun openStats(game: SudokuGame, activity: ViewGroup, view: View?) {
        GameAnalytics.logStats(game)
        getNavigator(activity.context)
            .showStats(activity.context, game)
    }

}
