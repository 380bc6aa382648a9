/*
 * Shows the win screen after a game, built from the saved game whose id arrives in the intent.
 * onCreate reads the start point, subscribes to the achievement update signal and then calls
 * initUI; onNewIntent calls initUI again. initUI fills the time, score and best values, and
 * rearranges the layout for season games. It wires the buttons: home, new game or next level, or
 * Continue for a season game. startAnimation records mInitTime, which isDelayPassed uses to ignore
 * button and back presses for the first two seconds. After the first layout pass, a one-shot
 * listener plays the win sound and starts WinAnimation. Leaving goes either to the season screen
 * or home.
 */
package com.lorrafen.sudoku.gui.youwin

import achievements.AchievementManager
import achievements.AchievementScreenAnalytics
import analytics4.AnalyticsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.abtest.isAnyAchievementsEnabled
import app.abtest.isOnelineNewEnabled
import app.analytics4.GameAnalytics
import app.config2.EventSource
import app.config2.NorlaTixRepository
import app.difficulty.Complexity
import app.difficulty.GamePreferences
import app.oneline.getComplexity
import app.progress.GameStatsRepository
import app.season.BoardTheme
import app.season.EventSeason
import app.season.SudokuGame
import app.season.SeasonBrief
import app.seasons.SeasonType
import sound.SoundPlayer
import sound.SoundType
import app.trend.TrendRepository
import app.trend.resolveView
import app.ui.ViewHelper
import app.android.isLandscape
import app.ui.isTabletApp
import app.ui.getColorFromAttr
import app.ui.getGameId
import promo.InternalPromoController
import app.ui.getResourceIdFromAttr
import app.ui.getStartFrom
import app.ui.hideStatusBar
import app.ui.isOnBoardingScenarioActive
import app.ui.isShowRate
import app.ui.setStartFrom
import app.ui.TransitionOptions
import app.ui.TimeUtils
import app.ui2.throttledClicks
import win.WinAnimation
import ads2.AppScreen
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.achievements.AchievementsGetPopup
import com.lorrafen.sudoku.gui.common.BaseAdsActivity
import com.lorrafen.sudoku.gui.newgame.NewGameBottomSheet
import com.lorrafen.sudoku.gui.widgets.AchievementsBlockView
import norlatix.NorlaTixAnalytics
import newgame.EntryPoint
import newgame.Place
import lorrivo.SeasonStorage
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Open class whose screen state is rebuilt by initUI on every call. navigator, adsManager,
 * createDisposable and colorTheme are used here but are not declared in this class.
 */
open class YouWinActivity : BaseAdsActivity() {
    private var mSound: SoundPlayer? = null
    private var mGameSettings: GamePreferences? = null
    /**
     * Public so the nested GlobalLayoutListener can assign it. Stays null until the first layout
     * pass, so onConfigurationChanged and onDestroy both check for null before using it.
     */
    var mAnimation: WinAnimation? = null
    private val gameRepository: GameStatsRepository
    private var extGameId = 0
    private val trendController: TrendRepository
    /**
     * Set once in onCreate from the intent's start point. initUI copies it onto the loaded game,
     * so it must be set before initUI runs.
     */
    private var extFrom: EntryPoint? = null
    private val seasonConfigProvider: EventSource
    /**
     * A positive value means the finished game belonged to a season. It then selects the Continue
     * button, the season stats layout, season navigation on back and the postcard background. 0
     * means a regular game or a missing game.
     */
    private var seasonId = 0
    /**
     * Stays 0 until startAnimation runs. With 0 the elapsed time is huge, so isDelayPassed returns
     * true before then.
     */
    private var mInitTime: Long = 0
    private val achievementManager: AchievementManager

    /**
     * These singletons are resolved at construction, before onCreate, so initUI can use them right
     * away.
     */
    init {
        seasonConfigProvider = NorlaTixRepository.getInstance()
        gameRepository = RepositoryProvider.getInstance().gameRepository
        trendController = TrendRepository.getInstance()
        achievementManager = AchievementManager.getInstance()
    }

    /**
     * Builds the whole screen and may run more than once (from onCreate and onNewIntent). It
     * resets the content view and releases any earlier sound player. The repository reads use
     * blockingGet, so they wait on the calling thread for their result.
     */
    private fun initUI() {
        setContentView(R.layout.activity_you_win)
        val intent = getIntent()
        extGameId = intent.getGameId()
        setLanviTecAllowed(true)
        val settings = GamePreferences(this)
        mGameSettings = settings
        // If no game is stored under the id, this is null. Time then falls back to 0, complexity
        // to null and seasonId to 0, so the regular-game layout shows zeros.
        var n = gameRepository.getGame(extGameId).blockingGet()
        if (n != null) {
            n.applySettings(settings)
            // Stamps the game with the start point read in onCreate.
            n.dcDateKey = extFrom
        }
        val time =
            if ((n != null)) n.totalTime else 0L
        var complexity: Complexity? = null
        if (n != null) {
            complexity = n.complexity
        }

        val root: View = findViewById(android.R.id.content)

        // In one-line mode without difficulty choice the win screen offers the next level instead of a new game:
        val isTrendsNotNeeded = isOnelineNewEnabled() && !settings.isChooseDifficultyEnabled

        // Check for season win:
        seasonId = if ((n != null)) n.seasonId else 0
        // Season games hide home and turn the main button into Continue. Other games show home
        // plus either new game or next level.
        if (seasonId > 0) {
            transformToResumeScreen()
        } else {
            val home = root.findViewById<TextView?>(R.id.home)
            if (home != null) {
                home.setVisibility(View.VISIBLE)
                // Home goes through onBackPressed, so it gets the same two-second gate and the
                // season-or-home choice.
                home.setOnClickListener(View.OnClickListener { view: View? -> onBackPressed() })
                home.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(
                        this,
                        R.drawable.ic_home_win
                    ), null, null, null
                )
            }
            val newGame = root.findViewById<TextView?>(R.id.new_game_text)
            if (newGame != null) {
                if (isTrendsNotNeeded) {
                    newGame.setText(R.string.one_line_button_next_level)
                }
                // isTrendsNotNeeded is computed once per initUI, but the handler is chosen again
                // on each click. The subscription is added to createDisposable along with the
                // achievement one.
                createDisposable.add(
                    newGame.throttledClicks(700)
                        .subscribe { if (isTrendsNotNeeded) this.onUserNextLevel() else this.onUserNewGameOpen(n) }
                )
            }
        }


        // Init sound:
        mSound?.release()
        // A new player is created on each initUI after the previous one is released, and the win
        // sound is loaded ahead of the layout listener that plays it.
        mSound = SoundPlayer(this)
        mSound!!.load(SoundType.WIN)

        // Complexity label:
        if ((complexity != null) && (!isTrendsNotNeeded)) {
            ViewHelper.setTextResource(root, R.id.value_complexity, complexity.titleRes)
        } else {
            ViewHelper.setTextById(root, R.id.value_complexity, "")
        }

        // If the layout has no gr_trends group, no statistic values are filled at all. The elapsed
        // time, by contrast, is set in both branches below.
        val trendGroup = root.findViewById<Group?>(R.id.gr_trends)
        if (trendGroup != null) {
            val formatter = TimeUtils
            ViewHelper.setStatisticValue(
                root,
                R.id.gr_time,
                formatter.formatDuration(
                    time
                )
            )

            // Regular games show score, best score, best time, trend and a statistics button. The
            // else branch runs for any non-zero id, but for negative ids it only sets the best
            // time.
            if (seasonId == 0) {
                val trendScore = if (n != null) n.score else 0
                // Both best values are queried for the finished game's complexity, which is null
                // when the game was missing. Best time here passes false for the season flag.
                val bestScore = gameRepository.observeBestScore(complexity).blockingGet()
                val bestTime =
                    gameRepository.observeBestTimeForMode(complexity, false, false).blockingGet()
                ViewHelper.setStatisticValue(
                    root,
                    R.id.gr_time_best,
                    formatter.formatDuration(
                        bestTime
                    )
                )
                ViewHelper.setStatisticValue(
                    root,
                    R.id.gr_score,
                    ViewHelper.formatNumber(trendScore.toLong())
                )
                ViewHelper.setStatisticValue(
                    root,
                    R.id.gr_score_best,
                    ViewHelper.formatNumber(bestScore.toLong())
                )
                trendGroup.setVisibility(View.VISIBLE)
                ViewHelper.setVisibilityForIds(root, View.VISIBLE, R.id.line_bottom)

                val showStatButton = root.findViewById<TextView?>(R.id.stat_button)
                if (showStatButton != null) {
                    showStatButton.setVisibility(View.VISIBLE)
                    // The statistics click handler captures this copy of the game for analytics.
                    val nFinal: SudokuGame? = n
                    showStatButton.setOnClickListener(View.OnClickListener { sender: View? ->
                        GameAnalytics.logStats(nFinal)
                        navigator.openStatistics(this@YouWinActivity, null)
                        // finish removes the win screen so it is not left beneath statistics.
                        finish()
                    })
                    showStatButton.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.ic_all_stats
                        ), null, null, null
                    )
                }

                ViewHelper.setTextResource(
                    root,
                    R.id.win_label,
                    R.string.title_activity_awesome
                )
                // Game Trend:
                ViewHelper.setColoredText(
                    root, R.id.trend_value, trendController.getTrendText(n),
                    intArrayOf(
                        R.color.trend_white_tr_bold, R.color.trend_white_tr_bold,
                        R.color.trend_white_tr_bold
                    )
                )

                root.resolveView(R.id.win_label, n)

                root.invalidate()
            } else {
                trendGroup.setVisibility(View.GONE)
                ViewHelper.setVisibilityForIds(
                    root, View.GONE,
                    R.id.line_bottom
                )
                // Season path: the score rows are hidden further down, and best time is queried
                // with the season flag set to seasonId > 0.
                val bestTime =
                    gameRepository.observeBestTimeForMode(
                        complexity,
                        false, seasonId > 0
                    ).blockingGet()
                ViewHelper.setStatisticValue(
                    root,
                    R.id.gr_time_best,
                    formatter.formatDuration(
                        bestTime
                    )
                )

                if (seasonId > 0) {
                    val season = seasonConfigProvider.findEvent(seasonId)
                    if (season != null) {
                        ViewHelper.setVisibilityForIds(
                            root, View.GONE,
                            R.id.gr_score, R.id.gr_score_best
                        )
                        // The season's title, when available, replaces the difficulty label.
                        val obj = EventSeason.create(this, season)
                        if (obj != null) {
                            val title = obj.getTitle()
                            if (title != null) {
                                ViewHelper.setTextById(root, R.id.value_complexity, title)
                            }
                        }
                        // Re-anchors the time group to the parent's left edge (0 is the
                        // ConstraintLayout parent id) and sets a fixed width. Clearing leftToRight
                        // removes its old anchor.
                        val timeLayout = root.findViewById<View>(R.id.group_time)
                        val timeLayoutParams: ConstraintLayout.LayoutParams =
                            timeLayout.getLayoutParams() as ConstraintLayout.LayoutParams
                        timeLayoutParams.leftToLeft = 0
                        timeLayoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET
                        timeLayoutParams.width = getResources().getDimensionPixelSize(
                            R.dimen.stat_max_width
                        )
                        timeLayout.setLayoutParams(timeLayoutParams)
                        timeLayout.setPadding(
                            0,
                            getResources().getDimensionPixelSize(R.dimen.new_stat_padding),
                            0,
                            0
                        )

                        // Places gr_time and gr_time_best side by side. gr_time's right edge
                        // attaches to gr_time_best, and gr_time_best's left edge attaches to
                        // gr_time and its top and right to the parent. Its old vertical links are
                        // unset so the two sit on one row.
                        val timeView = root.findViewById<View>(R.id.gr_time)
                        timeLayoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
                        val timeViewLayoutParams: ConstraintLayout.LayoutParams =
                            timeView.getLayoutParams() as ConstraintLayout.LayoutParams
                        timeViewLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        timeViewLayoutParams.rightToLeft = R.id.gr_time_best
                        timeView.setLayoutParams(timeViewLayoutParams)

                        val timeBestView = root.findViewById<View>(R.id.gr_time_best)
                        val timeBestViewLayoutParams: ConstraintLayout.LayoutParams =
                            timeBestView.getLayoutParams() as ConstraintLayout.LayoutParams
                        timeBestViewLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        timeBestViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        timeBestViewLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                        timeBestViewLayoutParams.topToTop = 0
                        timeBestViewLayoutParams.rightToRight = 0
                        timeBestViewLayoutParams.leftToRight = R.id.gr_time
                        timeBestView.setLayoutParams(timeBestViewLayoutParams)
                        // The bottom divider hidden above is shown again for portrait screens when
                        // achievements are enabled.
                        if (!isLandscape() && isAnyAchievementsEnabled()) {
                            ViewHelper.setVisibilityForIds(
                                root, View.VISIBLE,
                                R.id.line_bottom
                            )
                        }
                    }
                }
            }
        }

        // The achievements block gets an analytics logger bound to this game. When achievements
        // are disabled, the block is hidden.
        val achievements = root.findViewById<AchievementsBlockView?>(R.id.achievements)
        if (achievements != null) {
            if (isAnyAchievementsEnabled()) {
                val logger = AchievementScreenAnalytics(
                    AnalyticsManager.getInstance(),
                    n
                )
                achievements.setLogger(logger)
                achievements.setVisibility(View.VISIBLE)
            } else {
                achievements.setVisibility(View.GONE)
            }
        }

        // Runs after the views are filled, because setThemedBackground may call updateViewsTheme
        // to recolour the new-game button.
        setThemedBackground()

        // Called last, so the layout listener fires on the filled views. This also starts the
        // two-second press delay.
        startAnimation(root)
    }

    /**
     * Ignored during the opening delay. Opens the new-game sheet tagged as the classic win place,
     * with the finished game attached, then logs the event.
     */
    private fun onUserNewGameOpen(n: SudokuGame?) {
        if (isDelayPassed()) {
            playSoundIfEnabled(SoundType.BUTTON)
            val newGame = NewGameBottomSheet(this)
            newGame.setScreenPlace(Place.WIN_CLASSIC)
            newGame.setGame(n)
            newGame.show()
            GameAnalytics.logNewGame(n)
        }
    }

    /**
     * Starts a level at the complexity returned by getComplexity(this), tagged as started from the
     * main place. Ad-free users go straight to it. Otherwise the intent goes to
     * showInterstitialIntent. When that returns true, this method neither starts the intent nor
     * finishes.
     */
    private fun onUserNextLevel() {
        if (isDelayPassed()) {
            val intent =
                navigator.newGameIntent(this, getComplexity(this))
            intent.setStartFrom(EntryPoint.startFor(Place.MAIN, false))

            val options: Bundle? = TransitionOptions.makeSlideInFadeOutOptions(this)
            if (adsManager.isAdFree()) {
                // Immediately start level without waiting for ad:
                startActivity(intent, options)
                finish()
                return
            }
            if (!adsManager.showInterstitialIntent(
                    "start_level",
                    YouWinActivity::class.java.getSimpleName(), intent
                )
            ) {
                // Nothing to show:
                startActivity(intent, options)
                finish()
            }
        }
    }

    /**
     * Public because GlobalLayoutListener calls it. It stays silent until initUI has set both the
     * settings and the player, and whenever sound is disabled in the settings.
     */
    fun playSoundIfEnabled(soundType: SoundType?) {
        if (mGameSettings != null && mGameSettings!!.isSoundEnabled && mSound != null) {
            mSound!!.play(soundType)
        }
    }

    /**
     * For onboarding, logs step 5 under the season's analytics id, falling back to the brief
     * season name. It then calls onBackPressed, whose own delay check passes and whose showSeason
     * sends the user back to the season.
     */
    private fun resumeSeason() {
        if (isDelayPassed()) {
            val onBoardingActive = getIntent().isOnBoardingScenarioActive()
            if (onBoardingActive) {
                val season = NorlaTixRepository.getInstance().findEvent(seasonId)
                var seasonName = (if(season != null) season.analyticsId else null)
                // Fall back to the brief season name:
                if (seasonName == null) {
                    val briefSeason = SeasonBrief.loadFromEvent(this, season)
                    if (briefSeason != null) {
                        seasonName = briefSeason.name
                    }
                }
                NorlaTixAnalytics(seasonId, seasonName).logOnboardingStep(5)
            }
            onBackPressed()
        }
    }

    /**
     * Returning false makes onBackPressed open home instead. A postcard season that is not the
     * active event opens only when its stored grid is non-empty and the last cell's globalNum
     * equals currentLevel - 1. For example, with currentLevel 5 the last cell must be 4, otherwise
     * the result is false.
     */
    private fun showSeason(): Boolean {
        if (seasonId <= 0) return false
        val config = seasonConfigProvider.findEvent(seasonId)
        if (config == null) return false
        if (config.type == SeasonType.POSTCARD) {
            val activeEvent = seasonConfigProvider.getActiveEvent()
            if ((activeEvent == null) || (activeEvent.id != seasonId)) {
                val storage = SeasonStorage(
                    this,
                    seasonId
                )
                val grid = storage.postcardGrid
                if ((grid == null) || grid.isEmpty() || (grid.get(grid.size - 1).globalNum != (storage.currentLevel - 1))) {
                    return false
                }
            }
        }
        val intent = getIntent()
        val onBoardingActive = intent.isOnBoardingScenarioActive()

        return navigator.showSeason(
            this,
            false,
            seasonId,
            false,
            onBoardingActive
        )
    }

    /**
     * Each call registers a fresh listener, so a repeated initUI triggers another win sound and a
     * new WinAnimation. mInitTime is reset here, restarting the press delay.
     */
    private fun startAnimation(root: View?) {
        val vto = (if ((root != null)) root.getViewTreeObserver() else null)
        vto?.addOnGlobalLayoutListener(GlobalLayoutListener(root, this))
        mInitTime = System.currentTimeMillis()
    }

    private fun transformToResumeScreen() {
        val home = findViewById<TextView?>(R.id.home)
        if (home != null) {
            home.setVisibility(View.GONE)
        }
        val newGame = findViewById<TextView?>(R.id.new_game_text)
        if (newGame != null) {
            newGame.setText(R.string.label_continue)
            newGame.setOnClickListener(View.OnClickListener { view: View? -> resumeSeason() })
        }
    }

    /**
     * toSeconds truncates, so 1999 ms gives 1 and false, while 2000 ms gives 2 and true.
     */
    private fun isDelayPassed(): Boolean {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mInitTime) >= 2
    }

    // ==============Animation===============
    class GlobalLayoutListener(private val view: View?, private val activity: YouWinActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Removes itself on the first call, so sound and animation start once per registration. If
         * the observer is no longer alive, it returns without sound or animation. The animation is
         * stored on the activity so later config changes and onDestroy can reach it.
         */
        override fun onGlobalLayout() {
            if (view != null) {
                val vto = view.getViewTreeObserver()
                if (!vto.isAlive()) return
                vto.removeOnGlobalLayoutListener(this)
                activity.playSoundIfEnabled(SoundType.WIN)

                activity.mAnimation = WinAnimation(view)
                activity.mAnimation!!.start()
            }
        }
    }

    /**
     * Presses during the delay are dropped entirely. After the delay, the season screen opens if
     * showSeason succeeds. Otherwise the internal promo is allowed and home opens. The win screen
     * finishes in both cases.
     */
    public override fun onBackPressed() {
        // Ignore presses during the opening delay:
        if (isDelayPassed()) {
            super.onBackPressed()

            if (!showSeason()) {
                InternalPromoController.get().allowToShow()

                navigator.openHome(this, null)
            }

            finish()
        }
    }

    /**
     * Passes the new configuration to the running animation. Before the first layout, mAnimation
     * is null and nothing is forwarded.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (mAnimation != null) {
            mAnimation!!.onConfigurationChanged(newConfig)
        }
    }

    /**
     * extFrom is read before initUI because initUI copies it onto the game. The popup subscription
     * is made before updateAchievements, and take(1) with firstElement means only the first signal
     * shows AchievementsGetPopup. The subscription is skipped when the intent is marked to show a
     * rating.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = getIntent()
        extFrom = intent.getStartFrom()

        if (isAnyAchievementsEnabled() && !intent.isShowRate()) {
            createDisposable.add(achievementManager.getUpdateSignal()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .firstElement()
                .doOnSuccess { AchievementsGetPopup.show(this) }
                .subscribe())
        }
        achievementManager.updateAchievements()

        initUI()
    }

    /**
     * Releases the sound player and cancels the animation if they were created.
     */
    public override fun onDestroy() {
        super.onDestroy()

        if (mSound != null) {
            mSound!!.release()
        }
        if (mAnimation != null) {
            mAnimation!!.cancel()
        }
    }

    /**
     * Rebuilds the screen for the new intent through the same initUI path.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initUI()
    }

    /**
     * On tablets, the orientation lock set in onResume is lifted while paused.
     */
    public override fun onPause() {
        if (isTabletApp) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
        super.onPause()
    }

    /**
     * Tablets lock their current orientation while resumed. The status bar is hidden again, and
     * the interstitial observer is registered under this class's simple name.
     */
    public override fun onResume() {
        super.onResume()

        if (isTabletApp) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED)
        }

        hideStatusBar()
        addInterstitialObserver(YouWinActivity::class.java.getSimpleName())
    }

    /**
     * Below API 30, the status bar is hidden again whenever window focus changes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (Build.VERSION.SDK_INT < 30) {
            hideStatusBar()
        }
    }

    /**
     * Postcard seasons recolour the buttons and use the board theme's drawable, returning early.
     * In every other case, including a null board theme, the background comes from the
     * youWinRevealBackground attribute.
     */
    override fun setThemedBackground() {
        val root = findViewById<View>(R.id.root_frame)

        if (seasonId > 0) {
            val season = seasonConfigProvider.findEvent(seasonId)
            if ((season != null) && (season.type == SeasonType.POSTCARD)) {
                updateViewsTheme()

                val boardTheme = BoardTheme.create(this, season, colorTheme)
                if (boardTheme != null) {
                    root.setBackgroundDrawable(boardTheme.backgroundDrawable)
                    return
                }
            }
        }
        root.setBackgroundResource(
            getResourceIdFromAttr(
                R.attr.youWinRevealBackground
            )
        )
    }

    /**
     * On the postcard background, the new-game container becomes white with accent-coloured text.
     */
    override fun updateViewsTheme() {
        super.updateViewsTheme()

        val newGameContainer = findViewById<View?>(R.id.new_game)
        if (newGameContainer != null) {
            newGameContainer.setBackgroundColor(Color.WHITE)
        }
        val newGameText = findViewById<TextView?>(R.id.new_game_text)
        if (newGameText != null) {
            newGameText.setTextColor(
                getColorFromAttr(
                    android.R.attr.colorAccent
                )
            )
        }
    }

    /**
     * Identifies this screen to the ads base class as the win screen.
     */
    override fun getAppScreen(): AppScreen {
        return AppScreen.win
    }

    override fun handleThemeChanged(newWhiteTheme: Boolean) {
    }
}
