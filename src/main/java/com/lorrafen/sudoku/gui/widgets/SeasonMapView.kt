/*
 * Draws a season's level map through a SeasonLevelMap and overlays a pulsing play button for the
 * player's current level. bind reads the stored level and the event's remaining time, takes
 * progress from an unfinished saved game, adds the button and starts a scale animation and a
 * one-shot timeout. When the timeout fires, the button is hidden and the level is re-marked as it
 * would be for an expired event. onMeasure sizes the view to the map and, for universal seasons
 * with a short map, centers it and shifts the button by the same offset, which onDraw applies.
 * reset and the timeout both cancel the animator and timer.
 */
package com.lorrafen.sudoku.gui.widgets

import ads2.AdsManager
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.config2.SeasonalEvent
import app.season.LevelConfig
import app.season.MapPointDto
import app.season.SeasonLevelMap
import app.season.SudokuGame
import app.seasons.SeasonType
import app.ui.navigator
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.seasons.SeasonBaseActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.analytics3.Logger2
import lorrivo.SeasonLevelManager
import lorrivo.SeasonStorage
import lorrivo.userGroupLabel
import java.util.concurrent.TimeUnit

internal class SeasonMapView @JvmOverloads constructor(
    cnt: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(cnt, attrs, defStyleAttr) {

    private val adsManager: AdsManager = AdsManager.FACTORY.getInstance()
    private var seasonConfig: SeasonLevelMap? = null
    private var playButton: View? = null
    /**
     * True for UNIVERSAL and UNIVERSAL_KILLER seasons; only then can a short map be centered
     * vertically in onMeasure.
     */
    private var universal = false
    private var animator: ValueAnimator? = null
    /**
     * Set in onMeasure and read in onDraw; e.g. a measured height of 1000 px with a 600 px map
     * gives 200.
     */
    private var verticalOffset = 0f
    /**
     * The button's top margin as created, kept so the centering offset is added to the original
     * value rather than to an already shifted one.
     */
    private var buttonTopMargin = 0
    private var timerSubscription: Disposable? = null

    init {
        // ViewGroups skip onDraw by default, and the map is drawn there, so drawing has to be
        // enabled.
        setWillNotDraw(false)
    }

    /**
     * Listeners are removed as well as the animator being cancelled, and both references are
     * cleared, so startAnimation has nothing to restart afterwards.
     */
    private fun cancelTimers() {
        animator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        animator = null

        timerSubscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        timerSubscription = null
    }

    fun reset() {
        cancelTimers()
        seasonConfig = null
    }

    /**
     * Everything but requestLayout depends on LevelConfig.loadForEvent finding a config; the
     * missing map point case returns before requestLayout.
     */
    fun bind(season: SeasonalEvent, seasonConf: SeasonLevelMap, ignoreEndDate: Boolean) {
        seasonConfig = seasonConf
        universal = season.type == SeasonType.UNIVERSAL || season.type == SeasonType.UNIVERSAL_KILLER
        if (LevelConfig.loadForEvent(context, season) != null) {
            val eventId = season.id
            val levelSettings = SeasonStorage(context, eventId)
            val levelProvider = SeasonLevelManager(context)

            val userGroup = levelProvider.resolveUserGroup(levelSettings, season)
            val seasonLevel: Int = levelSettings.currentLevel
            // A current level beyond levelsCount means every level has been played.
            val finished = seasonLevel > levelSettings.levelsCount
            val remains = season.end - System.currentTimeMillis()
            // With ignoreEndDate, an expired event still gets one day, 86,400,000 ms, of play
            // time.
            var duration: Long = if (ignoreEndDate && remains <= 0L) 60L * 60 * 24 * 1000 else remains
            // For a finished or expired season the level is marked with 0 progress and the true
            // flag, and no button, animation or timer is created.
            if (finished || duration <= 0) {
                seasonConf.updateActiveLevel(seasonLevel, 0f, true)
            } else {
                val mapPoint = levelSettings.getLevel(seasonLevel)
                if (mapPoint == null) {
                    Logger2.error("Empty map point data")
                    return
                }

                // blockingGet holds the calling thread until the repository answers; when no
                // unfinished game exists, progress is 0.
                val game: SudokuGame? = RepositoryProvider.getInstance().gameRepository
                    .getUnfinishedSeasonGame(season.id, mapPoint.id, mapPoint.complexity)
                    .blockingGet()
                seasonConf.updateActiveLevel(seasonLevel, game?.progress ?: 0f, false)

                // createPlayButton may return null, in which case no countdown or animation starts
                // and playButton stays null.
                val button = seasonConf.createPlayButton(this)?.also { playButton ->
                    addView(playButton)
                    playButton.setOnClickListener {
                        onPlayButtonClick(
                            season,
                            seasonLevel,
                            userGroup,
                            mapPoint,
                            levelProvider,
                            levelSettings,
                            this,
                            playButton,
                            it,
                        )
                    }
                    startCountdown(seasonConf, seasonLevel, duration)
                    buttonTopMargin = (playButton.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
                }
                this.playButton = button
            }
        }
        requestLayout()
    }

    /**
     * Does nothing once the timeout has hidden the button and cleared the animator, and leaves an
     * already running animator alone.
     */
    fun startAnimation() {
        if (playButton == null) {
            return
        }
        with(animator) {
            if (this != null && !this.isStarted) {
                this.start()
            }
        }
    }

    // Schedule map reset on time to show button is disabled
    private fun startCountdown(seasonConf: SeasonLevelMap?, seasonLevel: Int, duration: Long) {
        // Pulses the map's scale between 1 and 1.15 over 500 ms, reversing forever; it starts at
        // once, so startAnimation only matters after stopAnimation.
        animator = ValueAnimator().apply {
            setFloatValues(1f, 1.15f)
            this.duration = 500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                var frameCount = 0
                override fun onAnimationUpdate(va: ValueAnimator) {
                    // Only every third update rescales and redraws the map.
                    if (frameCount++ % 3 == 0) {
                        seasonConf!!.setScale(va.animatedValue as Float)
                        invalidate()
                    }
                }
            })
            start()
        }

        // Disposing the earlier timer keeps at most one pending timeout.
        timerSubscription?.dispose()
        // Integer division drops the sub-second part: 90,500 ms fires after 90 s, and anything
        // under 1,000 ms fires at once.
        timerSubscription = Single.timer(duration / 1000, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .doOnSuccess { onSeasonTimeout(seasonConf, seasonLevel, it) }
            .doOnError(::logError)
            .subscribe()
    }

    /**
     * Runs on the main thread through the timer's scheduler; it hides and fully disables the
     * button, stops both timers and marks the level just as bind does for an expired event.
     */
    private fun onSeasonTimeout(
        seasonConf: SeasonLevelMap?, seasonLevel: Int, time: Long
    ) {
        playButton?.run {
            visibility = GONE
            setOnClickListener(null)

            isEnabled = false
            isClickable = false
            isFocusable = false
        }
        cancelTimers()
        seasonConf?.updateActiveLevel(seasonLevel, 0f, true)
        invalidate()
    }

    /**
     * Cancels without clearing the reference, so startAnimation can start the same animator again.
     */
    fun stopAnimation() {
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        seasonConfig?.apply {
            canvas.save()
            // The offset is only nonzero for a universal season whose map is shorter than the
            // view.
            if (verticalOffset > 0) {
                canvas.translate(0f, verticalOffset)
            }
            drawMap(canvas)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        // The map's own height wins, except for a universal season whose map is shorter than the
        // available height; e.g. with 1000 available and a 600 map, universal gives 1000 and
        // otherwise 600.
        val totalHeight = seasonConfig?.let { config ->
            val contentHeight = config.totalHeight
            if (!universal || contentHeight >= heightSize) {
                contentHeight
            } else {
                null
            }
        } ?: heightSize
        setMeasuredDimension(widthSize, totalHeight)
        verticalOffset = 0f
        seasonConfig?.apply {
            if (universal) {
                val diff = measuredHeight - this.totalHeight
                if (diff > 0) {
                    verticalOffset = diff / 2f
                }
                playButton?.apply {
                    val margin = buttonTopMargin + verticalOffset.toInt()
                    // The params are written only when the margin differs, so repeated measures
                    // with the same offset leave them untouched.
                    if (margin != ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0)) {
                        val flp = layoutParams as LayoutParams
                        flp.topMargin = margin
                    }
                }
            }
        }
    }

    /**
     * The active level's Y in map coordinates, or 0 before bind or after reset.
     */
    fun getStartScrollPos(): Int {
        seasonConfig?.let {
            return it.activeLevelY
        }
        return 0
    }

    companion object {

        /**
         * The button's context must be an Activity, because it is cast for replaceActivity.
         */
        @JvmStatic
        fun onPlayButtonClick(
            season: SeasonalEvent,
            seasonLevel: Int,
            userGroup: Int,
            levelPoint: MapPointDto,
            levelProvider: SeasonLevelManager,
            levelSettings: SeasonStorage,
            root: SeasonMapView, playButton: View, view: View
        ) {
            Logger2.log("click season play button:\n" +
                    "seasonId = ${season.id}\n" +
                    "seasonLevel = $seasonLevel\n" +
                    "userGroup = ${userGroup.userGroupLabel()}\n" +
                    "gameLevelId = ${levelPoint.id}\n" +
                    "gameComplexity = ${levelPoint.complexity}")
            val levelIntent = levelProvider.buildLevelIntent(season.id, levelSettings, levelPoint.id, levelPoint.complexity, levelPoint.target)
            // Ad-free users go straight to the level.
            if (root.adsManager.isAdFree()) {
                playButton.context
                    .navigator
                    .replaceActivity(playButton.context as Activity, levelIntent)
                return
            } else {
                // When the interstitial is shown, the intent is handed to the ads manager and this
                // method does not navigate; when it reports false, the level opens directly.
                if (!root.adsManager
                        .showInterstitialIntent(
                            "start_level",
                            SeasonBaseActivity::class.java.simpleName,
                            levelIntent
                        )
                ) {
                    playButton.context
                        .navigator
                        .replaceActivity(playButton.context as Activity, levelIntent)
                }
            }
        }

        /**
         * Timer errors are only printed.
         */
        private fun logError(error: Throwable) {
            error.printStackTrace()
        }

    }

}
