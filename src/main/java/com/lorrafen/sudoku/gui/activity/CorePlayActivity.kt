/*
 * Runs the play screen for one Sudoku game. It inflates the layout binding, wires the board and
 * control panel to a GamePresenter, and reacts to that presenter's listener callbacks for state,
 * cell and board changes. Pauses and resumes go through applyAction with TimerState values.
 * gameData.isUserPaused tells a pause the player asked for apart from automatic pauses on focus
 * loss, menus and dialogs. Banners are shown and destroyed around pauses. A mid-game interstitial
 * is gated by a timeout counted from the last show date kept in AppPreferences. Subclasses supply
 * back navigation, the info panel title and the win animation.
 */
package com.lorrafen.sudoku.gui.activity

import achievements.AchievementManager
import ads2.AdsManager
import ads2.SessionStorage
import app.analytics3.AnalyticsEvent
import app.analytics3.EventParam
import app.analytics3.Logger2
import app.analytics3.AnalyticsLogger
import app.analytics3.AnalyticsSender
import app.analytics3.logAutocompleteShow
import app.analytics3.logAutocompleteSkipTap
import app.analytics3.logAutocompleteSolveTap
import app.analytics3.GameOverAnalytics
import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.lorrafen.sudoku.LorrafenApplication
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.ActivityGamePlayBinding
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.common.BaseAdsActivity
import com.lorrafen.sudoku.gui.common.DebugGameInterAnimationSetupDialog
import com.lorrafen.sudoku.gui.common.GamePauseDialog
import com.lorrafen.sudoku.gui.gameover.GameOverDialogFragment
import com.lorrafen.sudoku.gui.themes.ThemeChooserDialog
import com.lorrafen.sudoku.gui.toolbar.GameToolbarPopup
import com.lorrafen.sudoku.gui.whatsnew.WhatIsNewDialog
import com.lorrafen.sudoku.gui.whatsnew.ZoomInfoDialog
import com.lorrafen.sudoku.gui.widgets.BadgeImageButton
import com.lorrafen.sudoku.gui.widgets.GameInterTrigger
import app.android.getVersionName
import app.android.isActivityDead
import app.config2.NorlaTixRepository
import app.config2.ConfigProvider
import app.config2.ExternalConfig
import app.config2.GameInterProvider
import app.config2.HintsConfigProvider
import app.analytics4.GameAnalytics
import lanlevex.selectLanleVex
import dialogs.DialogResultBus
import lorrivo.SeasonStorage
import app.ui.GameDialogs
import app.ui.hideNavigationBar
import app.ui.ViewHelper
import app.ui.disableTouch
import app.ui.TransitionOptions
import app.ui.gameFactory
import app.ui.getColorFromAttr
import app.ui.getResourceIdFromAttr
import app.ui.packageDefaultGameType
import app.android.isLandscape
import app.ui.sudokuDarkTheme
import app.android.isTablet
import app.ui.isTabletApp
import app.ui.gamesWinCount
import app.ui.setStartFrom
import app.ui.setStatusBarLight
import app.ui.enableTouch
import app.ui.addAnimatorEndAction
import app.abtest.isOnelineNewEnabled
import app.difficulty.GameDataPrefs
import app.difficulty.GamePreferences
import app.difficulty.getLevelKey
import gameplay.GamePlayView
import gameplay.GamePlayViewModel
import app.analytics8.WhatIsNewPrefs
import logging.GameTargetLogger
import seasons.SeasonMedalAwarder
import app.startmessage.TutorMessageSource
import app.startmessage.StartMessageView
import app.season.Cell
import app.season.GameState
import app.season.GridSize
import app.season.PopupMessage
import app.season.SudokuGame
import app.season.TargetType
import app.pause.menu.targetIconAttrs
import navigation3.CrashListener
import app.prefs2.AppPreferences
import app.sudoku.presenter.GameEventListener
import app.sudoku.presenter.SudokuPresenter
import app.sudoku.presenter.GamePresenter
import app.oneline.OneLineSettings
import app.oneline.getComplexity
import app.oneline.updateProgress
import app.progress.GameStatsRepository
import newgame.EntryPoint
import app.gameplay.TAG
import app.ui.TimeUtils
import sound.SoundType
import sound.SoundPlayer
import app.support.ZendeskSupport
import app.trend.TrendRepository
import tutor.TutorPresenter
import tutor.TutorStepListener
import app.analytics4.TimerState
import timer.GameTicker
import app.ui2.UiNavigatorPrefs
import app.ui2.throttledClicks
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Subclasses must implement onBackNavigation, setGameInfoPanelTitle and startWinAnimation. They
 * may override setSpecificUI, handleIntent, onGameAutoCompleteWin and the user pause and resume
 * hooks, which the menu, back press and interstitial callbacks call.
 */
abstract class CorePlayActivity : BaseAdsActivity(), GamePlayView, GameEventListener,
        CrashListener, ActionBar.OnMenuVisibilityListener {

    /**
     * Read from settings in each onStart. onPrepareOptionsMenu uses it to show or hide the debug
     * submenu and to swap the overflow icon.
     */
    var debugOptions = false
    /**
     * Assigned in onCreate from the application's game factory. Nearly every callback and menu
     * handler reads it, so none of them may run before onCreate has set it.
     */
    lateinit var game: SudokuGame
    /**
     * Nullable because it is replaced by a fresh inflation in onConfigurationChanged and cleared
     * in onDestroy. Delayed runnables, timers and the layout listener check it before touching
     * views.
     */
    var binding: ActivityGamePlayBinding? = null
    /**
     * Holds the persistent flags this screen reads and writes: isUserPaused,
     * isNativeMigrationState and isThemeShownBadge.
     */
    private lateinit var gameData: GameDataPrefs

    val gameRepository: GameStatsRepository = RepositoryProvider.getInstance().gameRepository
    lateinit var whatIsNewSettings: WhatIsNewPrefs

    private val zendeskHelper by lazy { ZendeskSupport.getInstance() }
    private val appConfigProvider: ConfigProvider = NorlaTixRepository.getInstance()
    private val hintsConfigProvider: HintsConfigProvider = NorlaTixRepository.getInstance()
    private val gameInterConfigProvider: GameInterProvider = NorlaTixRepository.getInstance()
    private val achievementManager = AchievementManager.getInstance()
    private val trendsController: TrendRepository = TrendRepository.getInstance()

    private var actionSound: SoundPlayer? = null
    /**
     * Created in onCreate and released in onDestroy. It is started when the state becomes PLAYING
     * and showTimer is on. It is stopped on PAUSED, COMPLETED and INVALID, and also by updateTime
     * when the timer is hidden.
     */
    private var gameTimer: GameTimeTicker? = null
    /**
     * Refreshed from settings in onStart. playSoundIfEnabled checks it before each sound.
     */
    private var hasSound = true
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Set by showGameOverDialog and cleared once the dialog reports back or the 3-second wait
     * fails. It is written to the instance state, so a recreated activity can re-queue the dialog
     * in onResume. Being atomic, the check-and-set lets only one caller schedule the dialog.
     */
    private val isGameOverWaiting = AtomicBoolean(false)
    var gameSettings: GamePreferences? = null
    /**
     * Holds the tutorial only after showAdaptiveTutorial runs. While the tutorial is visible,
     * onBackPressed does nothing and onResume keeps the status bar dark.
     */
    private var adaptiveTutorialController: TutorStepListener? = null
    /**
     * Deferred dialog set in onResume. onCreateOptionsMenu runs it once and then clears it, so the
     * dialog opens after the menu exists.
     */
    private var showWhatIsNewTheme: (() -> Unit)? = null

    /**
     * Main-thread handler used for the delayed new-game animation and the posted padding
     * alignment.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var wrongSolutionDialog: AlertDialog? = null

    /**
     * Besides owning the 3-second auto-close timer, a non-null value marks the game target card as
     * shown. closeGameTargetInfoIsShown and onConfigurationChanged both rely on that marker.
     */
    private var gameTargetInfoDisposable: Disposable? = null
    /**
     * Created in handleIntent only for games whose target is not BOARD. onGameCellsChanged
     * consults it on every cell change.
     */
    private var gameTargetLogger: GameTargetLogger? = null
    private val appLogger: AnalyticsLogger by lazy { AnalyticsSender(this) }
    /**
     * Set in onCreate and nulled in onDestroy, so most reads use safe calls. A missing value then
     * falls back to the current time or a zero delay.
     */
    private var appPreferences: AppPreferences? = null

    private var configUpdateDisposable: Disposable? = null

    /**
     * Mirrors the show-timer setting from onStart. When false, updateTime stops the ticker and
     * hides the time label instead of formatting it.
     */
    private var showTimer = true

    /**
     * Holds the support badge-count subscription. Each onCreateOptionsMenu replaces it, onStop
     * clears it and onDestroy disposes it for good.
     */
    private val zendeskDisposable = SerialDisposable()
    private var supportAlert: View? = null

    /**
     * Built during construction with the adsManager from the base activity. onCreate later calls
     * init and assigns the game before anything subscribes to it.
     */
    internal val gameController: GamePresenter = GamePresenter(adsManager)

    /**
     * Built in onCreate unless a native migration is pending, and rebuilt after each re-inflation.
     * The back press and configuration changes hide it first.
     */
    private var startMessageController: TutorMessageSource? = null

    private var toolbarPopup: GameToolbarPopup? = null

    private lateinit var gamePlayViewModel: GamePlayViewModel

    /**
     * Forwards popup item clicks only once the game has left the CREATED state. Before that, a tap
     * just closes the popup.
     */
    private val toolbarClickListener = View.OnClickListener { view ->
        if (toolbarPopup != null) {

            if (!(game.state == GameState.CREATED)) {
                toolbarPopup!!.onItemClick(this, view!!)
            } else {
                toolbarPopup!!.dismiss()
            }
        }
    }
    /**
     * Pairs with the pause in showMoreMenu: closing the popup lets play resume.
     */
    private val toolbarDismissListener =
            PopupWindow.OnDismissListener { this.onGameAutoResume() }

    /**
     * Filled in initGameInterTransitions. The hide set fades the screen out before the mid-game
     * interstitial, and the show set fades it back in onUserResumeGame.
     */
    private val hideOnGameInterTransitionSet: TransitionSet = TransitionSet()
    private val showOnGameInterTransitionSet: TransitionSet = TransitionSet()

    /**
     * Debug menu action. After 10 seconds it runs anotherAnrAction on the main thread, which
     * blocks that thread for 20 seconds through blockingAwait.
     */
    private fun anotherAnr() {
        Completable
                .timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { anotherAnrAction() }
                .subscribe()
    }

    private fun anotherAnrAction() {
        Completable.timer(20, TimeUnit.SECONDS)
                .blockingAwait()
    }

    /**
     * Same 10-second delay followed by a 20-second main-thread block as anotherAnr, reached from a
     * different debug menu item.
     */
    private fun anr() {
        Completable
                .timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { anrAction() }
                .subscribe()
    }

    private fun anrAction() {
        Completable.timer(20, TimeUnit.SECONDS)
                .blockingAwait()
    }

    /**
     * Applies at most one pending rewarded placement for this game id, because
     * consumePendingPlacement removes what it returns. It is called on resume and on each
     * rewardedObservable emission. Placement names other than the three listed are ignored.
     */
    private fun checkReward() {
        val reward = AdsManager.getInstance().consumePendingPlacement(game.id)
        Timber.d("[REWARDED] check reward = ${reward != null} for $reward")
        if (reward != null) {
            when (reward) {
                "rewarded_gameover" -> {
                    // Second chance: the game over dialog closes, the presenter continues the
                    // game, the badge refreshes and play resumes unless the user had paused it.
                    GameOverAnalytics.logSecondChanceGot(true)
                    GameOverDialogFragment.dismiss(this)
                    gameController.continueAfterGameOver()
                    binding?.controlPanel?.updateBadgeValue()

                    onGameAutoResume()
                    Timber.d("[REWARDED] got second chance")
                }
                "rewarded_hint" -> {
                    // The setter tells the game listeners that the hints changed.
                    game.hintsLeft = game.hintsLeft + 1
                    // The reward grants exactly one hint. For example, 0 hints left becomes 1.
                    Timber.d("[REWARDED] add hint")
                }
                "skip_level" -> {
                    // Interrupts the current game and opens a new one through skipGame.
                    skipGame()
                    Timber.d("[REWARDED] skip level")
                }
            }
        }
    }

    /**
     * Acts only while the target card is marked as shown. It cancels the auto-close timer, clears
     * the marker so a second call does nothing, hides the card, and then starts the board fill
     * animation that startNewGameAnimation_Runnable held back for target levels.
     */
    private fun closeGameTargetInfoIsShown() {
        binding?.run {
            if (gameTargetInfoDisposable != null) {
                gameTargetInfoDisposable?.dispose()
                gameTargetInfoDisposable = null

                binding!!.gameTargetInfo.visibility = View.GONE
                binding!!.sudokuBoard.createFillAnimation().start()
            }
        }
    }

    /**
     * Returns the first child of the banner placeholder, or null. onConfigurationChanged reads it
     * before replacing the layout so the existing banner can be moved across.
     */
    private fun getBanner(): View? {
        return if (binding != null) {
            binding!!.bannerPlaceholder.getChildAt(0)
        } else null
    }

    /**
     * True only when the interstitial timeout has passed since the last show date and an
     * interstitial is cached. With a 60-second timeout (60000 ms) and a last show at T, a check at
     * T+30000 gives timeCheck true and returns false, while one at T+70000 returns true if an ad
     * is cached. With no stored date, now is used, so any positive timeout blocks it.
     */
    private val gameInterAvailable: Boolean
        get() {
            val timeout = TimeUnit.SECONDS.toMillis(
                gameInterConfigProvider.getTimeoutFor(game.complexity).toLong()
            )
            val timeCheck = (appPreferences?.getGameInterstitialLastShowDate()
                ?: System.currentTimeMillis()) + timeout > System.currentTimeMillis()
            val available = adsManager.isInterstitialAvailable("gamescreen")
            return !timeCheck && available
        }

    /**
     * Looked up by id on every access, so it follows whatever layout is current after a
     * re-inflation. It is null when the layout has no such view.
     */
    private val autoCompleteButton: AppCompatButton?
        get() = findViewById(R.id.autoCompleteButton)

    private val hintButton: BadgeImageButton?
        get() = findViewById(R.id.button_hint)

    /**
     * Fills the two transition sets. Controls and toolbar fade over 1000 ms and the board area
     * over 1400 ms, played together. The show set delays the controls by 400 ms. Layouts with
     * infoAndBoard fade that one container; the others fade the info panel and board separately.
     */
    private fun initGameInterTransitions() {
        binding?.let {
            with(hideOnGameInterTransitionSet) {
                addTransition(Fade().apply {
                    addTarget(it.controlPanel)
                    addTarget(it.toolbarFrame)
                    duration = 1000
                })
                addTransition(Fade().apply {
                    it.infoAndBoard?.let { d ->
                        addTarget(d)
                    } ?: run {
                        addTarget(it.gameInfoPanelFrame)
                        addTarget(it.sudokuBoard)
                    }
                    duration = 1400
                })
                ordering = TransitionSet.ORDERING_TOGETHER
            }

            with(showOnGameInterTransitionSet) {
                addTransition(Fade().apply {
                    addTarget(it.controlPanel)
                    addTarget(it.toolbarFrame)
                    duration = 1000
                    startDelay = 400
                })
                addTransition(Fade().apply {
                    it.infoAndBoard?.let { d ->
                        addTarget(d)
                    } ?: run {
                        addTarget(it.gameInfoPanelFrame)
                        addTarget(it.sudokuBoard)
                    }
                    duration = 1400
                })
                ordering = TransitionSet.ORDERING_TOGETHER
            }
        }
    }

    /**
     * Pausing hides the banner and opens the pause dialog with the current time, mistakes and
     * complexity. Resuming shows the banner again. Either way it sends a pause analytics event
     * with the game's helper settings, adding shown_inter only for the pause event.
     */
    private fun interPause(isOn: Boolean, isInterstitial: Boolean) {
        if (isOn) {
            hideBanner()
            val gameTime = game.currentTime

            // -1 tells the pause dialog there is no mistakes limit. With a limit and 2 mistakes,
            // it receives 2.
            val errorsCount = if (gameController.hasMistakesLimit()) game.mistakesCount else -1
            GamePauseDialog.show(gameTime, errorsCount, game.complexity, supportFragmentManager)
        } else {
            showBanner()
        }

        val event = if (isOn) AnalyticsEvent.g_pause_anyGame
        else AnalyticsEvent.g_pause_off_anyGame

        event.send(game.isNotStarted) {
            it.putEnumValue(EventParam.difficulty, game.getLevelKey()).putEnumValue(
                EventParam.levelId, game.levelId.toString()
            )
                    .putEnumValue(EventParam.autoRemoveNotes, game.isNoteHelper.toString())
                    .putEnumValue(EventParam.autoCheck, game.isAutoCheck.toString())
                    .putEnumValue(EventParam.showConflicts, game.isShowErrors.toString())
                    .putEnumValue(EventParam.highlightAreas, game.isSmartHints.toString())
                    .putEnumValue(EventParam.highlightIdenticalNumbers, game.isHighlight.toString())

            if (isOn) {
                it.putEnumValue(EventParam.shown_inter, isInterstitial.toString())
            }

            it
        }
    }

    /**
     * The emitted config is not read. Every emission re-reads hintsConfig from the provider and
     * assigns the daily-challenge or the standard hint count, based on whether this is a DC game.
     */
    private fun onConfigUpdated(j: ExternalConfig) {
        val config = hintsConfigProvider.hintsConfig

        if (game.isDcGame) {
            // update config for daily challenges
            game.hints = config.dcHints
        } else {
            // update config
            game.hints = config.standardHints
        }
    }

    /**
     * Ignores taps while a board animation runs. Otherwise it logs the tap, calls countChains on
     * the cells, asks the presenter to finish the level on the board, then restores the hint
     * button and hides the autocomplete button.
     */
    private fun onGameAutoCompleteWin_Button(sfa: CorePlayActivity, autoCompleteButton: AppCompatButton) {
        if (sfa.binding?.sudokuBoard?.isAnimationRunning() == true) {
            Timber.d("AutoComplete: ignore click autocomplete-button, animation is running.")
            return
        }

        sfa.game.logAutocompleteSolveTap()

        sfa.game.cells.countChains()
        sfa.gameController.skipLevel(sfa.binding!!.sudokuBoard)
        sfa.hintButton?.visibility = View.VISIBLE

        autoCompleteButton.visibility = View.GONE
    }

    /**
     * Main games (not DC, seasonId 0) refresh the score. DC and season games refresh the target
     * counter unless their target is BOARD. The tutorial is told about the filled cell in every
     * case.
     */
    private fun onGameCellsChanged_Post() {
        if (!game.isDcGame && game.seasonId == 0) {
            updateScore()
        } else {
            if (game.target != TargetType.BOARD) {
                updateTarget()
            }
        }
        adaptiveTutorialController?.onCellFilled()
    }

    private fun onGameComplete() {
        // The filter matches only when exactly 3 games are finished, so the date is written at the
        // third completion and not at the fourth or later.
        gameRepository
                .countFinishedGames()
                .filter { it == 3 }
                .doOnSuccess { appPreferences!!.setFirst3GamesCompleteDate(System.currentTimeMillis()) }
                .subscribe()

        // Event games (eventId > 0) save the level to the season storage, award medals and open
        // the next level; the storage is closed afterwards.
        if (game.seasonId > 0) {
            // The storage is opened per completion for this season id. Completion is recorded and
            // medals are awarded before advanceLevel moves to the next level.
            val db = SeasonStorage(this, game.seasonId)
            db.markLevelCompleted(game.levelId, game.complexity)
            SeasonMedalAwarder(applicationContext, game.seasonId).awardPostcardMedal()
            db.advanceLevel()
        }
    }

    /**
     * Returns false, doing nothing, while the game is still CREATED or out of mistakes. Otherwise
     * it pauses unfinished games, resets zoom, clears the user-pause flag, runs the subclass back
     * navigation and the default back handling, and returns true so onHomePressed also calls
     * finish.
     */
    private fun onHomeNavigation(): Boolean {
        if (!(game.state == GameState.CREATED) && !game.isOutOfMistakes) {
            if (!game.isCompleted) {
                gameController.applyAction(TimerState.PAUSE)
            }
            finalizeZoomEvents(false)
            gameData.isUserPaused = false
            onBackNavigation()
            super.onBackPressed()
            return true
        }
        return false
    }

    /**
     * 6x6 boards are skipped. Others record that autocomplete was used and take the no-sound
     * branch of onGameAutoCompleteWin, which shows the hint button and hides the autocomplete
     * button. Runs when play starts and after a configuration change.
     */
    private fun processAutoCompleteStatePlaying() {
        if (game.board == GridSize._6x6) {
            return
        }

        gameSettings?.markAutoCompleteUsed()

        onGameAutoCompleteWin(false)
    }

    /**
     * Hidden views become INVISIBLE rather than GONE, so they keep their layout space and the
     * board does not move while the interstitial overlay is up.
     */
    private fun setVisibilityOnInterAnimation(isVisible: Boolean) {
        val state = if (isVisible) View.VISIBLE else View.INVISIBLE
        binding?.let {
            it.controlPanel.visibility = state
            it.toolbarFrame.visibility = state

            it.infoAndBoard?.let { d ->
                d.visibility = state
            } ?: run {
                it.gameInfoPanelFrame.visibility = state
                it.sudokuBoard.visibility = state
            }
        }
    }

    /**
     * Both start delays are set to 0 so views added to or removed from the overlay animate at once
     * instead of waiting on the default LayoutTransition delays.
     */
    private fun setupLayoutAnimation() {
        if (binding == null) {
            return
        }
        val gameOverTransition = LayoutTransition()
        gameOverTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        gameOverTransition.setStartDelay(LayoutTransition.APPEARING, 0)
        binding!!.overlay.layoutTransition = gameOverTransition
    }

    /**
     * Align side panel paddings if game info panel is wider(smaller)
     * than grid layout
     */
    private fun setupPaddings() {
        // Waits for one global layout pass so the board has real bounds. The listener removes
        // itself, so it fires once per call, and the alignment is posted to run after that pass.
        // Called from onCreate and after re-inflation.
        val root: View = binding?.root ?: return
        val viewTreeObserver = root.viewTreeObserver ?: return
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (binding == null) {
                    return
                }

                val viewTreeObs = binding!!.root.viewTreeObserver
                if (!viewTreeObs.isAlive) {
                    return
                }

                viewTreeObs.removeOnGlobalLayoutListener(this)

                handler.post { alignInfoPanelPadding(this@CorePlayActivity) }
            }
        })
    }

    // Posted Runnable for align side panel paddings
    private fun alignInfoPanelPadding(sfa: CorePlayActivity) {
        // Copies the board's horizontal offsets into the info panel's side paddings. For a board
        // at left 40 and right 1040 with width 1000, both paddings become 40. Top and bottom
        // paddings are kept.
        if (sfa.binding == null) {
            return
        }

        val infoPanel = sfa.binding!!.gameInfoPanel.root
        val sudokuBoard = sfa.binding!!.sudokuBoard
        val gridLeft = sudokuBoard.left
        val gridRight = sudokuBoard.right
        val boardWidth = sudokuBoard.width
        val paddingLeft = gridLeft
        val paddingRight = gridRight - boardWidth

        infoPanel.setPadding(
                paddingLeft, infoPanel.paddingTop,
                paddingRight, infoPanel.paddingBottom
        )
    }

    /**
     * Builds the tutorial over the board, control panel and the tutorial overlay views, then shows
     * it. While shown on tablet builds, orientation is locked and the status bar is forced dark.
     * Finishing restores the themed status bar and unlocks orientation.
     */
    private fun showAdaptiveTutorial() {
        if (binding == null) {
            return
        }

        val sudokuBoard = binding!!.sudokuBoard
        val controlPanel = binding!!.controlPanel

        val overlayView = binding!!.adaptiveTutorialHintOverlay
        val adaptiveTutorialHint = binding!!.adaptiveTutorialHint
        val adaptiveTutorialHandHint = binding!!.adaptiveTutorialHandHint

        val tutorial = TutorPresenter(
                sudokuBoard, controlPanel, overlayView, adaptiveTutorialHint,
                adaptiveTutorialHandHint
        )
        adaptiveTutorialController = tutorial

        tutorial.listener = object : TutorPresenter.TutorListener {
            override fun onShown() {
                if (isTabletApp) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                }
                if (window != null) {
                    setStatusBarLight(false, Int.MIN_VALUE)
                }
            }

            override fun onTutorFinished() {
                setStatusBarLight(
                        !sudokuDarkTheme, getColorFromAttr(R.attr.colorPrimary)
                )
                if (isTabletApp) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }
        }
        tutorial.show()
    }

    /**
     * compareAndSet lets only the first caller through until the flag is cleared. When two cell
     * emissions arrive within 500 ms, the second returns here. Touch stays disabled until the
     * timer ends, and doFinally re-enables it even when the timer is disposed.
     */
    private fun showGameOverDialog(delay: Long) {
        if (!isGameOverWaiting.compareAndSet(false, true)) {
            return
        }

        disableTouch()

        Completable
                .timer(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnComplete { showGameOverDialog_Action(this@CorePlayActivity) }
                .doFinally { enableTouch() }
                .subscribe()
    }

    private fun showGameOverDialog_Action(sfa: CorePlayActivity) {
        // Clears the user-pause flag and closes the pause dialog so it is not left under the game
        // over dialog.
        GameDataPrefs(sfa).isUserPaused = false

        GameDialogs.dismissDialogFragment(sfa, "game_pause_dialog")

        GameOverDialogFragment.show(sfa, sfa.game)

        DialogResultBus
                .observe(sfa)
                .filter {
                    // Only result code 105 from a GameOverDialogFragment counts. take(1) with
                    // singleOrError and a 3-second timeout turns a missing result into an error.
                    it.dialog is GameOverDialogFragment && it.code == 105
                }
                .take(1)
                .singleOrError()
                .ignoreElement()
                .timeout(3, TimeUnit.SECONDS)
                .doOnComplete {
                    // The pending flag is cleared here, after a matching GameOverDialogFragment
                    // result, or in the error handler below when no result arrives in time, which
                    // lets the next game over show its dialog again.
                    sfa.isGameOverWaiting.set(false)
                    sfa.onGameAutoPause()
                    sfa.hideBanner()
                    sfa.finalizeZoomEvents(true)
                }
                .subscribe({}, { e ->
                    Timber.e(e, "Game over dialog result not received")
                    sfa.isGameOverWaiting.set(false)
                })
    }

    /**
     * Anchors the popup to the more action view. Opening it hides the banner and pauses; the
     * dismiss listener resumes.
     */
    private fun showMoreMenu() {
        val parent = findViewById<View>(R.id.action_more)
        toolbarPopup = GameToolbarPopup(this)
        toolbarPopup!!.setItemClickListener(toolbarClickListener)

        toolbarPopup!!.setOnDismissListener(toolbarDismissListener)
        toolbarPopup!!.elevation = 20.0f
        toolbarPopup!!.showAt(parent)

        hideBanner()
        onGameAutoPause()
    }

    private fun showSkipButton() {
        // Reuses the autocomplete button as a skip button and makes the hint button INVISIBLE
        // while it shows. A tap finishes the level on the board and swaps the two buttons back.
        game.logAutocompleteShow()

        val autoCompleteButton = autoCompleteButton
        autoCompleteButton?.let {
            it.setText(R.string.gamescrn_button_skip)
            it.setSupportAllCaps(true)
            it.setOnClickListener { _ ->
                logAutocompleteSkipTap()

                binding?.run {
                    gameController.skipLevel(sudokuBoard)
                }

                autoCompleteButton.visibility = View.GONE
                hintButton?.visibility = View.VISIBLE
            }
            it.visibility = View.VISIBLE
            hintButton?.visibility = View.INVISIBLE
        }
    }

    private fun showWrongSolutionDialog() {
        // Reached when the state becomes INVALID, after the ticker has stopped. It does nothing
        // while the activity is finishing.
        if (isFinishing) {
            return
        }

        wrongSolutionDialog = AlertDialog.Builder(this)
                .setTitle(R.string.title_wrong_solution)
                .setPositiveButton(R.string.button_show_mistakes) { _, _ ->
                    appLogger.logWrongSolution(
                            "show_mistakes",
                            game.levelId.toString(),
                            game.complexity.name,
                            placementFromGameType

                    )
                    // Turns on auto check so the mistakes get marked, refreshes the selection and
                    // applies INVALIDATE to the timer state.
                    game.isAutoCheck = true
                    game.updateSelection()
                    gameController.applyAction(TimerState.INVALIDATE)
                }
                .setNegativeButton(R.string.label_cancel_button) { _, _ ->
                    appLogger.logWrongSolution(
                            "cancel",
                            game.levelId.toString(),
                            game.complexity.name,
                            placementFromGameType
                    )
                    // Cancel and the back key both resume play, so the dialog never leaves the
                    // game paused.
                    gameController.applyAction(TimerState.RESUME)
                }
                .create()

        wrongSolutionDialog!!.setOnCancelListener {
            // Пользователь нажал кнопку "назад" и диалог отменился
            gameController.applyAction(TimerState.RESUME)
        }

        wrongSolutionDialog!!.setOnShowListener { appLogger.logWrongSolutionShown(placementFromGameType) }

        val dialogWindow = wrongSolutionDialog!!.window
        // The dialog's window hides the navigation bar before it is shown.
        if (dialogWindow != null) dialogWindow.hideNavigationBar()

        wrongSolutionDialog!!.show()
    }

    private fun skipGame() {
        // Marks the current game as interrupted before anything else, then updates one-line
        // progress. The new game comes from the stored complexity and is tagged as started from
        // GameOverSkip.
        gameRepository.interruptGameSync(game)
        OneLineSettings.getInstance(this)
                .updateProgress()

        val intent = navigator
                .newGameIntent(this, getComplexity(this))
        intent.setStartFrom(EntryPoint.GameOverSkip)

        if (!isActivityDead()) {
            startActivity(
                    intent, TransitionOptions.makeFadeOptions(this)
            )
        }
    }

    // Posted from startNewGameAnimation
    private fun startNewGameAnimation_Runnable(b: CorePlayActivity, target: TargetType) {
        // Stamps the interstitial show date at game start, so gameInterAvailable stays false until
        // the full timeout has passed from this moment.
        b.appPreferences?.setGameInterstitialLastShowDate(System.currentTimeMillis())

        if (b.binding == null) {
            return
        }

        // Target levels show the target card, pause, and resume after 3 seconds; that resume
        // closes the card and starts the held-back fill animation. BOARD levels fill at once and
        // open the tutorial when tutorial games finish filling.
        if (TargetType.BOARD != target) {
            b.binding!!.gameTargetInfo.gameTarget = target
            b.binding!!.gameTargetInfo.visibility = View.VISIBLE

            b.gameTargetInfoDisposable?.dispose()
            b.gameTargetInfoDisposable = Completable
                    .timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete { b.onGameAutoResume() }
                    .subscribe()

            b.onGameAutoPause()
        } else {
            b.binding!!.sudokuBoard.createFillAnimation().addAnimatorEndAction {
                if (b.game.isTutorialGame()) {
                    b.showAdaptiveTutorial()
                }
            }.start()

            // The start message sequence is tied to createDisposable so it ends with the
            // activity's creation scope.
            b.startMessageController?.createSequence()?.let {
                b.createDisposable.add(it)
            }
        }
    }

    private fun subscribeOnGameAnimationComplete() {
        // Create animation observable depending on ab test config.

        val gameInterConfig = gameInterConfigProvider.gameInterConfig

        // No subscription is made when the feature is off, the user is ad-free, or too few games
        // are won. For example, with a threshold of 5 and 3 wins it returns here.
        val belowInstallThreshold =
                application.gamesWinCount < gameInterConfig.winThreshold
        if (!gameInterConfig.isEnabled || adsManager.isAdFree() || belowInstallThreshold) {
            Timber.i("GameInter. Ignore ab enabled: ${gameInterConfig.isEnabled}, adsFree: ${adsManager.isAdFree()}")
            return
        }

        // Return if no binding.
        val binding = binding ?: return

        // Config string selecting which animation stream fires the interstitial.
        val trigger = gameInterConfig.trigger

        Timber.v("GameInter. subscribe on trigger = $trigger")
        // Maps the trigger to a stream: board cell fills, block completions, cage completions, or
        // hidden number buttons. Each is delayed by the stored after-board or after-number delay,
        // or 0. Any other value gives a stream that never emits, so no interstitial is triggered.
        val animationObservable: Observable<Unit> = when (trigger) {
            "cells" -> {
                binding.sudokuBoard.getAnimationCellFillObservable()
                        .delay(appPreferences?.getGameInterstitialAfterBoardDelay() ?: 0L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .doOnNext {
                            Timber.i("GameInter. cells trigger processed")
                        }
            }
            "blocks" -> {
                binding.sudokuBoard.getAnimationBlockCompleteObservable()
                        .delay(appPreferences?.getGameInterstitialAfterBoardDelay() ?: 0L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .doOnNext {
                            Timber.i("GameInter. blocks trigger processed")
                        }
            }
            "cages" -> {
                binding.sudokuBoard.getAnimationCageCompleteObservable()
                        .delay(appPreferences?.getGameInterstitialAfterBoardDelay() ?: 0L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .doOnNext {
                            Timber.i("GameInter. cages trigger processed")
                        }
            }
            "numbers" -> {
                binding.controlPanel.getNumButtonHiddenObservable()
                        .map { Unit }
                        .delay(appPreferences?.getGameInterstitialAfterNumberDelay() ?: 0L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .doOnNext {
                            Timber.i("GameInter. numbers trigger processed")
                        }
            }
            else -> Observable.never()
        }

        // The ad-free check is repeated per emission because the user may buy ad removal after
        // subscribing. The progress check needs progress at or above the complexity's cells limit;
        // with a limit of 20, progress 15 is ignored.
        val disposable =
                animationObservable
                        .filter {
                            // Ignore trigger on premium
                            !adsManager.isAdFree()
                        }
                        .filter {
                            // Check progress is more than threshold
                            game.progress >=
                                    gameInterConfigProvider.getCellsLimitFor(game.complexity)
                        }
                        .doOnNext { onSubscribeBoardTrigger(false, this, binding) }
                        .doOnSubscribe { Timber.i("GameInter. Subscribed") }
                        .subscribe()

        // Disposed with createDisposable, so the trigger lives as long as the activity's creation
        // scope.
        createDisposable.add(disposable)
    }

    private fun onSubscribeBoardTrigger(instantStart: Boolean, sfa: CorePlayActivity,
                                        binding: ActivityGamePlayBinding) {
        Timber.d("GameInter. Board trigger")
        // The stored debug delay replaces the configured timeout only for an instant start with a
        // stored value other than -1. The only call here passes false, which takes the config
        // timeout for the complexity.
        val timeout: Long = if (instantStart && (sfa.appPreferences?.getGameInterstitialDebugDelay() ?: 0L) != -1L) {
            TimeUnit.SECONDS.toMillis(sfa.appPreferences?.getGameInterstitialDebugDelay() ?: 0L)
        } else {
            TimeUnit.SECONDS.toMillis(
                    sfa.gameInterConfigProvider.getTimeoutFor(sfa.game.complexity)
                            .toLong()
            )
        }

        // Checks
        val startTime = sfa.appPreferences?.getGameInterstitialLastShowDate()
                ?: System.currentTimeMillis()
        // Start time, timeout and cache status are logged; the decision below relies on
        // gameInterAvailable, which runs the same timeout check.
        Timber.i("GameInter. Delay start: ${Date(startTime)} timeout = $timeout")

        val timeCheck = (sfa.appPreferences?.getGameInterstitialLastShowDate()
                ?: System.currentTimeMillis()) + timeout > System.currentTimeMillis()

        val interstitialCached = sfa.adsManager.isInterstitialAvailable("gamescreen")
        Timber.i(
                "GameInter. Checks: gameOver = ${sfa.game.isOutOfMistakes}; " +
                        "timeout = $timeCheck; " +
                        "interstitialCached = $interstitialCached"
        )


        // Skipped when the game is out of mistakes, so the interstitial does not compete with the
        // game over dialog.
        if (!sfa.game.isOutOfMistakes && sfa.gameInterAvailable) {
            Timber.i("GameInter. Hide controls")

            // The date is stamped before the ad is shown, so a further trigger within the timeout
            // is refused even if this one fails to show.
            sfa.appPreferences?.setGameInterstitialLastShowDate(System.currentTimeMillis())
            var adShown = false

            // After the pre-overlay animation ends, the interstitial is requested. If it shows,
            // the controls stay hidden until onUserResumeGame fades them in; if not, they are made
            // visible. The same visibility is applied again 1 second later.
            binding.sudokuBoard.createPreOverlayAnimation().addAnimatorEndAction {
                adShown = sfa.adsManager.showInterstitialAction(
                        "gamescreen",
                        TAG, "show_controls"
                )
                Timber.i("GameInter. Interstitial shown = $adShown")

                sfa.setVisibilityOnInterAnimation(!adShown)

                sfa.resumeDisposable.add(
                        Completable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .doOnComplete { sfa.setVisibilityOnInterAnimation(!adShown) }
                                .subscribe()
                )
            }.apply {
                start()
            }

            // The delayed transition must begin before visibility changes so that the hide set
            // fades the views out instead of cutting.
            TransitionManager.beginDelayedTransition(
                    binding.root as ViewGroup, sfa.hideOnGameInterTransitionSet
            )

            sfa.setVisibilityOnInterAnimation(false)
        }
    }

    private fun updateKeepScreenOn(isOn: Boolean) {
        val w = window ?: return

        if (!isOn) w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * With a mistakes limit and 2 mistakes, the label reads the game over title followed by "2/3";
     * the 3 is fixed in the text. With no limit the label is empty.
     */
    private fun updateMistakesCount(mistakesCount: Int) {
        binding?.run {
            gameInfoPanel.gameOverMistakes.text =
                    if (gameController.hasMistakesLimit()) "${resources.getString(R.string.game_over_title)} $mistakesCount/3"
                    else ""
        }
    }

    /**
     * Score is shown only for main games (not DC, seasonId 0) with the score setting on. Otherwise
     * the score view is GONE and the text is not updated.
     */
    private fun updateScore() {
        binding?.run {
            val isGameTypeSupported = !game.isDcGame &&
                    game.seasonId == 0 &&
                    gameSettings?.isShowScoreEnabled == true

            gameInfoPanel.gameScore.apply {
                visibility = if (isGameTypeSupported) View.VISIBLE else View.GONE
            }

            if (!isGameTypeSupported) {
                return
            }

            gameInfoPanel.gameScoreText.apply {
                val score = game.score
                text = ViewHelper.formatNumber(score.toLong())
            }
        }
    }

    /**
     * The icon is taken from targetIconAttrs at the target's ordinal minus one, so a target with
     * ordinal 2 reads element 1. BOARD returns early before this indexing. The count is formatted
     * with Locale.US as, for example, "2/3".
     */
    private fun updateTarget() {
        binding?.run {
            val isGameTypeSupported = game.target != TargetType.BOARD

            gameInfoPanel.gameTarget.apply {
                visibility = if (isGameTypeSupported) View.VISIBLE else View.GONE
            }

            if (!isGameTypeSupported) {
                return
            }

            gameInfoPanel.gameTargetIcon.setImageResource(
                    getResourceIdFromAttr(targetIconAttrs[game.target.ordinal - 1])
            )

            gameInfoPanel.gameTargetText.apply {
                text = String.format(Locale.US, "%d/3", game.cellsCount)
            }
        }
    }

    /**
     * Called on every tick and on layout refreshes. A hidden timer also stops the ticker, so a
     * timer hidden in settings stays stopped until PLAYING starts it again with showTimer on.
     */
    private fun updateTime() {
        if (binding == null) return

        if (showTimer) {
            // build formatted string time ( only if timer label is visible )
            val formattedTime = TimeUtils.formatDuration(game.currentTime)

            binding!!.gameInfoPanel.gameTime.visibility = View.VISIBLE
            binding!!.gameInfoPanel.gameTime.text = formattedTime
            binding!!.gameInfoPanel.gameTimeIcon.visibility = View.VISIBLE
        } else {
            gameTimer!!.stop()

            binding!!.gameInfoPanel.gameTime.visibility = View.GONE
            binding!!.gameInfoPanel.gameTimeIcon.visibility = View.GONE
        }
    }

    /**
     * Only phone layouts that include a zoom layout have zoom to reset. The flag is passed to
     * applyZoomReset: true from the game over path, false on stop and home navigation.
     */
    fun finalizeZoomEvents(notCompleted: Boolean) {
        if (binding != null) {
            if (binding!!.zoomLayout != null && !isTabletApp) {
                binding!!.zoomLayout!!.applyZoomReset(notCompleted)
            }
        }
    }

    /**
     * The banner is destroyed before the activity finishes.
     */
    override fun finish() {
        hideBanner()
        super.finish()
    }

    /**
     * Reads the saved settings object if present, otherwise a fresh GamePreferences, so it also
     * works before onCreate assigns gameSettings.
     */
    fun getMistakesLimitsFromGameSettings(): Boolean {
        return if (gameSettings != null) {

            gameSettings!!.isMistakesLimitEnabled
        } else GamePreferences(this)
                .isMistakesLimitEnabled

    }

    /**
     * @return event | DC | main
     */
    val placementFromGameType: String
        get() {
            // The season check comes first, so a season game also flagged as DC reports "event".
            return when {
                game.seasonId > 0 -> "event"
                game.isDcGame -> "DC"
                else -> "main"
            }
        }

    open fun handleIntent(intent: Intent, doInitActionBar: Boolean) {
        // Rewrites the received intent to ACTION_MAIN with an empty extras bundle, so reading the
        // intent again does not find the original extras.
        intent.action = Intent.ACTION_MAIN
        intent.replaceExtras(Bundle())

        setSpecificUI()
        // The target logger starts from the game's current cellsCount and exists only for target
        // levels.
        if (game.target != TargetType.BOARD) {
            gameTargetLogger = GameTargetLogger(game.cellsCount)
        }

        if (game.isGameStarted()) {
            game.updateSelection()
        }
    }

    /**
     * Crash listener registered between onStart and onStop. It pauses a running game, so the saved
     * state records its paused time, then saves.
     */
    override fun onAppCrashed(thread: Thread, e: Throwable) {
        if (!(game.state == GameState.CREATED) && !game.isCompleted) {
            gameController.applyAction(TimerState.PAUSE)
        }
        gameController.saveGame()
    }

    /**
     * A visible tutorial swallows the back key, and a start message that hide reports as closed
     * consumes it. Otherwise back toggles pause: a paused game resumes through the interstitial
     * path and a running one is paused by the user.
     */
    override fun onBackPressed() {
        if (adaptiveTutorialController != null && adaptiveTutorialController!!.isVisible()) {
            return
        }

        if (startMessageController != null && startMessageController!!.hide()) return

        if (game.isPausedState) {
            onInterOrUserResumeGame()
        } else {
            onUserPauseGame()
        }
    }

    /**
     * Rebuilds the whole view tree in place of activity recreation. Board animations are cancelled
     * and the start message dropped, presenter listeners are reset to this activity and the view
     * model, and the new binding is wired to the same presenter, view model and settings before
     * the UI is refreshed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (binding != null) {
            binding!!.sudokuBoard.cancelAnimations()
        }
        if (startMessageController != null) {
            startMessageController!!.hide()
            startMessageController = null
        }
        gameController.clearListeners()
        gameController.addListener(this)
        gameController.addListener(gamePlayViewModel)

        // Captured before setContentView replaces the old tree, while the banner is still attached
        // to the old placeholder.
        val banner = getBanner()
        // From here on the old binding's views are gone, and every reference must go through the
        // new binding.
        binding = ActivityGamePlayBinding.inflate(layoutInflater).also { setContentView(it.root) }
        binding?.let {
            it.viewModel = gamePlayViewModel

            // Message Controller Start
            val config = appConfigProvider.isEnabled()
            startMessageController =
                    StartMessageView(config, game, it.message, it.messageClickLay)

            it.sudokuBoard.setGameController(gameController)
            it.sudokuBoard.setThemeChooserVisible(ThemeChooserDialog.isAvailable(this))
            it.sudokuBoard.setGameInterAvailableProvider(object : GameInterTrigger {
                override fun trigger(): String {
                    return gameInterConfigProvider.gameInterConfig.trigger
                }

                override fun isAvailable(): Boolean {
                    return gameInterAvailable
                }
            })
            it.controlPanel.setGame(gameController, it.sudokuBoard)
            it.settings = gameSettings
            it.controlPanel.updateFirstNumberInputState()
            it.controlPanel.updateNumberInputState()
            it.selectedCellColor.boardView = it.sudokuBoard

            initGameInterTransitions()
        }
        // Resumes the presenter so the new board and control panel receive the current state
        // before the badge refresh and the trigger subscription.
        gameController.resumeGame()
        binding?.controlPanel?.updateBadgeValue()
        subscribeOnGameAnimationComplete()


        setupActionBar(binding!!.toolbar.sudokuToolbar, true, false)
        setupLayoutAnimation()
        updateControlPanelBadgeView()
        updateTime()
        setGameInfoPanelTitle()
        updateViewsTheme()
        setSpecificUI()
        // A surviving banner is detached from its old parent and added to the new root's parent.
        // For ad-free users it is destroyed instead.
        if (banner != null) {
            val adsManager = AdsManager.getInstance()
            if (!adsManager.isAdFree() && binding?.root != null) {
                val parent = binding!!.root.parent
                if (parent is ViewGroup) {
                    val oldParent = banner.parent
                    if (oldParent is ViewGroup) {
                        oldParent.removeView(banner)
                    }
                    parent.addView(banner)
                }
            } else {
                Logger2.log("Destroy banner after rotate")
                adsManager.destroyBanner()
            }
        }
        binding!!.invalidateAll()
        setupPaddings()
        gameController.resumeGame()
        // analytics of ignoring zoom layout
        if (isTablet() && !isTabletApp &&
                game.board == GridSize._16x16 && !binding!!.sudokuBoard.isZoomEnabled()
        ) {
            // Reports a 16x16 board on a tablet device running a non-tablet build with zoom off.
            AnalyticsEvent.missed_zoom_layout.send()
        }
        // A shown target card is closed through onGameAutoResume, which also starts the board fill
        // animation.
        if (gameTargetInfoDisposable != null) {
            onGameAutoResume()
        }
        // Restores the hint/autocomplete button state for a running game on the new layout.
        if (game.isPlaying) {
            processAutoCompleteStatePlaying()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: the presenter is initialised and given the game before the mistake
        // and cell streams are observed, and before the board and control panel are attached to
        // it.
        super.onCreate(savedInstanceState)
        UiNavigatorPrefs(this).setStartScreenVisible(false)

        binding = ActivityGamePlayBinding.inflate(layoutInflater).also { setContentView(it.root) }
        gameData = GameDataPrefs(this)
        gamePlayViewModel = GamePlayViewModel(this)

        gameTimer = GameTimeTicker()
        // Throws if the factory holds no game, so a game must be prepared before this screen
        // starts.
        game = application.gameFactory.game!!
        gameController.init(this)
        gameController.game = game

        createDisposable.add(
                gameController
                        .observeMistakes()
                        .doOnNext { updateMistakesCount(it) }
                        .subscribe()
        )
        // Every emission of observeCells schedules the game over dialog after 500 ms;
        // isGameOverWaiting absorbs repeats until that dialog reports back.
        createDisposable.add(
                gameController.observeCells()
                        .doOnNext {
                            showGameOverDialog(500L)
                        }
                        .subscribe()
        )

        binding?.let {
            it.sudokuBoard.setGameController(gameController)
            it.sudokuBoard.setThemeChooserVisible(ThemeChooserDialog.isAvailable(this))
            it.sudokuBoard.setGameInterAvailableProvider(object : GameInterTrigger {
                override fun trigger(): String {
                    return gameInterConfigProvider.gameInterConfig.trigger
                }

                override fun isAvailable(): Boolean {
                    return gameInterAvailable
                }
            })
            it.controlPanel.setGame(gameController, binding!!.sudokuBoard)
            it.viewModel = gamePlayViewModel
            it.selectedCellColor.boardView = it.sudokuBoard

            initGameInterTransitions()
        }

        gameController.addListener(this)
        gameController.addListener(gamePlayViewModel)

        whatIsNewSettings = WhatIsNewPrefs(this)
        actionSound = SoundPlayer(this)
        gameSettings = GamePreferences(this)
        appPreferences = AppPreferences(this)
        // Settings are applied to the game before the action bar and the board-based setup run.
        game.applySettings(gameSettings!!)
        // init action bar
        setupActionBar(binding!!.toolbar.sudokuToolbar, true, false)

        setupPaddings()
        setupLayoutAnimation()

        // Opening the screen counts as an interstitial show, so the mid-game interstitial waits a
        // full timeout from here.
        appPreferences?.setGameInterstitialLastShowDate(System.currentTimeMillis())

        subscribeOnGameAnimationComplete()
        // Each config emission updates hints through onConfigUpdated. Errors are only logged, and
        // the disposable is released in onDestroy.
        configUpdateDisposable = appConfigProvider.configFlow
                .doOnNext { config -> onConfigUpdated(config) }
                .doOnError { Timber.e(
                            it, "Error on config update observable") }
                .subscribe()
        // restore game state
        if (savedInstanceState != null) {
            // read game state from bundle
            game.restoreState(savedInstanceState)
            // The ticker's saved state is restored alongside the game state, with the same bundle
            // used in onSaveInstanceState.
            gameTimer!!.restore(savedInstanceState)
        }

        setSpecificUI()
        updateViewsTheme()

        val logo = binding!!.toolbar.logo
        ViewHelper.applyLogoDotColor(logo)

        // The "classic" variant hides the "by" label
        if ("classic" == game.type) {
            binding!!.toolbar.logoBy.visibility = View.GONE
        }

        // Private preferences file whose name is the package name plus "game_play_settings";
        // onPause writes the session count to it.
        sharedPreferences = getSharedPreferences(packageName + "game_play_settings", Context.MODE_PRIVATE)

        // Zoom is set up only on non-tablet builds whose layout has a zoom layout, and needs the
        // zoomed cell view from the same layout.
        if (binding!!.zoomLayout != null && !isTabletApp) {
            binding!!.zoomLayout!!.setUpZoom(
                    gameController, binding!!.sudokuBoard, binding!!.zoomedCellView!!
            )
        }

        addRewardedStateObserver()

        // During a native migration no start message is built; onResume sends the user home in
        // that case instead.
        if (!gameData.isNativeMigrationState) {
            binding?.let {
                // Message Controller Start
                val config = appConfigProvider.isEnabled()
                startMessageController =
                        StartMessageView(config, game, it.message, it.messageClickLay)
            }
        }

        // Portrait only: a user pause that survived from a previous run reopens the pause dialog.
        if (!isLandscape() && gameData
                        .isUserPaused) {
            runOnUiThread { interPause(true, false) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The debug submenu is always inflated. onPrepareOptionsMenu decides whether it is
        // visible.
        menuInflater.inflate(R.menu.menu_game_play, menu)

        // Сворачиваемый раздел с debug настройками
        val optionsMenuItem = menu.findItem(R.id.action_debug_options)
        this.menuInflater.inflate(
                R.menu.menu_debug_options, optionsMenuItem.subMenu
        )
        // The debug items show the app version from the package and a fixed ads label.
        val appVersion = optionsMenuItem.subMenu
                .findItem(R.id.action_debug_version_app)
        appVersion.title = "App: v" + application.getVersionName()
        val libVersion = optionsMenuItem.subMenu
                .findItem(R.id.action_debug_version_lib)
        libVersion.title = "Ads: v4.3.0"

        // theme action
        val theme = menu.findItem(R.id.action_theme)
        // Clicks on the theme action view are throttled to one per 1500 ms, and the subscription
        // ends with createDisposable.
        theme?.let {
            it.actionView?.let {
                it.throttledClicks(1500L)
                        .subscribe { ThemeChooserDialog.show(this@CorePlayActivity) }
                        .let { disposable ->
                            this@CorePlayActivity.createDisposable.add(disposable)
                        }
            }
        }

        // game menu item
        val pauseResume = menu.findItem(R.id.action_pause_resume)
        // The pause/resume item is throttled the same way. It pauses a running game and resumes
        // any other without trying an interstitial.
        pauseResume?.let {
            it.throttledClicks(1500L)
                    .subscribe {
                        if (game.isPlaying) {
                            onUserPauseGame()
                        } else {
                            onUserResumeGame(false)
                        }
                    }
                    .let { disposable ->
                        createDisposable.add(disposable)
                    }
        }

        // more action
        val more = menu.findItem(R.id.action_more)
        // The more view's alert dot follows the support badge count: visible above 0, invisible at
        // 0. A refresh is requested right after subscribing.
        more?.let {
            more.actionView?.let {
                supportAlert = it.findViewById(R.id.more_custom_image_view_alert)
                zendeskDisposable.set(zendeskHelper.observeBadgeCount()
                        .doOnNext { badgeCount -> supportAlert?.visibility = if (badgeCount > 0) View.VISIBLE else View.INVISIBLE }
                        .subscribe())
                zendeskHelper.refreshBadges()

                it.setOnClickListener { showMoreMenu() }
            }
        }

        // Theme
        if (showWhatIsNewTheme != null) {
            showWhatIsNewTheme!!.invoke()
            showWhatIsNewTheme = null
        }

        return true
    }

    override fun onDestroy() {
        // The banner is destroyed before the base class tears down. The presenter, timer, sound
        // player and subscriptions are then released, and binding is cleared last so later
        // callbacks see null.
        hideBanner()
        super.onDestroy()

        gameController.onDestroy()
        appPreferences = null

        wrongSolutionDialog?.dismiss()

        gameTimer!!.release()

        actionSound!!.release()
        configUpdateDisposable?.dispose()
        gameTargetInfoDisposable?.let { timerSubscription ->
            timerSubscription.dispose()
            gameTargetInfoDisposable = null
        }

        binding = null
        zendeskDisposable.dispose()
    }

    /**
     * 6x6 boards are ignored. playSound true only records that autocomplete was used. False shows
     * the hint button and hides the autocomplete button. Subclasses may override.
     */
    open fun onGameAutoCompleteWin(playSound: Boolean) {
        if (game.board == GridSize._6x6) return

        if (playSound) {
            gameSettings?.markAutoCompleteUsed()
        } else {
            hintButton?.visibility = View.VISIBLE
            autoCompleteButton?.visibility = View.GONE
        }
    }

    /** Возобновляем игровую логику (streams etc.) */
    fun onGameAutoResume() {
        // Auto-resume never overrides a pause the user asked for: the timer resumes only while
        // isUserPaused is false. Number inputs are refreshed and an open target card is closed
        // either way.
        if (!gameData
                        .isUserPaused) gameController
                .applyAction(TimerState.RESUME)

        if (binding != null) {
            binding!!.controlPanel.updateNumberInputState()
        }

        // если игровая задача открыта, то сперва закрываем её
        closeGameTargetInfoIsShown()
    }

    /**
     * Zoom and its four edge shadows are enabled only for 16x16 boards on non-tablet builds whose
     * layout has a zoom layout.
     */
    override fun onGameBoardChanged() {
        // Обновляем видимость панели скролла для грида
        if (binding != null && binding!!.zoomLayout != null) {
            val allowZoom = !isTabletApp && game.board == GridSize._16x16
            val zoomOverlayVisibility = if (allowZoom) View.VISIBLE else View.GONE
            binding!!.sudokuBoard.setZoomEnabled(allowZoom)
            binding!!.zoomLayout!!.setAllowZoom(allowZoom)
            binding!!.shadowTop!!.visibility = zoomOverlayVisibility
            binding!!.shadowLeft!!.visibility = zoomOverlayVisibility
            binding!!.shadowRight!!.visibility = zoomOverlayVisibility
            binding!!.shadowBottom!!.visibility = zoomOverlayVisibility
        }
    }

    /**
     * Only the tutorial reacts to selection here.
     */
    override fun onGameCellSelected(selectedCell: Cell) {
        adaptiveTutorialController?.onCellSelected()
    }

    override fun onGameCellsChanged(b: Cell?, isGameOver: Boolean) {
        // The target logger records the game when shouldLog says so. runOnUiThread runs the
        // follow-up at once when already on the main thread and posts it otherwise.
        gameTargetLogger?.let {
            if (it.shouldLog(game)) {
                it.log(game)
            }
        }

        // Запускаем выполнение после изменения ячеек
        runOnUiThread { this@CorePlayActivity.onGameCellsChanged_Post() }
    }

    override fun onGameModeChanged(isNoteInputMode: Boolean, num: Int) {}

    /**
     * COMPLETED stops the timer, records the completion and waits for achievement trends before
     * the win animation. PLAYING starts the timer if shown, closes any target card and updates the
     * autocomplete buttons. PAUSED stops the timer. INTERRUPTED starts a trends record. INVALID
     * stops the timer and asks about the wrong solution.
     */
    override fun onGameStateChanged(gameState: GameState) {
        when (gameState) {
            GameState.COMPLETED -> {
                gameTimer!!.stop()
                onGameComplete()
                supportInvalidateOptionsMenu()

                // The trends check is capped at 3 seconds and errors complete normally, so the
                // finish log, sound and win animation run even when trends fail or stall. For a
                // game never started, one-line progress advances only when the new one-line flow
                // is on and choose-difficulty is off.
                val trendsCheckTime = System.currentTimeMillis()

                //set action after trends tracking completed
                trendsController.checkAchievements(game).timeout(3, TimeUnit.SECONDS)
                        .doOnError { e_1 -> Logger2.log("checkTrendsCompletable error: $e_1") }
                        .onErrorComplete()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete {
                            Timber.d(
                                    "Trend time = ${System.currentTimeMillis() - trendsCheckTime} ms"
                            )
                            GameAnalytics.logFinish(game)
                            if (game.isNotStarted) {
                                if (isOnelineNewEnabled()) {
                                    val settings = gameSettings
                                    if (settings != null && !settings.isChooseDifficultyEnabled) {
                                        OneLineSettings.getInstance(this@CorePlayActivity)
                                                .updateProgress(game)
                                    }
                                }
                            }
                            //after trends collected
                            playSoundIfEnabled(SoundType.MAGIC_WIND)
                            startWinAnimation()
                        }
                        .subscribe()
            }
            GameState.PLAYING -> {

                if (showTimer) gameTimer!!.start()

                supportInvalidateOptionsMenu()
                // если открыта игровая задача, то окно должно автоматически закрыться

                closeGameTargetInfoIsShown()

                processAutoCompleteStatePlaying()
            }
            GameState.PAUSED -> {
                gameTimer!!.stop()
                supportInvalidateOptionsMenu()
            }
            GameState.INTERRUPTED -> {
                // Trends record start is capped at 3 seconds, and its errors are logged and
                // swallowed.
                trendsController.initRecord(game).timeout(3, TimeUnit.SECONDS)
                        .doOnError {
                            Logger2.log("checkTrendsBaseCompletable error: $it")
                        }.onErrorComplete().subscribe()
            }
            GameState.INVALID -> {
                gameTimer!!.stop()
                showWrongSolutionDialog()
            }
            else -> {
            }
        }
    }

    /**
     * Achievements are updated before the finishing check. The button sound plays and the activity
     * finishes only when onHomeNavigation accepts the navigation.
     */
    fun onHomePressed() {
        achievementManager.updateAchievements()

        if (isFinishing) {
            return
        }
        playSoundIfEnabled(SoundType.BUTTON)

        if (onHomeNavigation()) {
            finish()
        }
    }

    override fun onInterOrUserResumeGame() {
        // Interstitials start on the 15th calendar day after the first main-screen open. First
        // open at 15:30 on day D moves to midnight of D, plus 14 days gives midnight of D+14;
        // before that, before is true and no ad is tried.
        if (this.isFinishing) return

        val isAdsFree = AdsManager.getInstance().isAdFree()
        val installCal = Calendar.getInstance()
        installCal.timeInMillis = appPreferences!!.getFirstMainScreenOpenTime()
        installCal[Calendar.HOUR_OF_DAY] = 0
        installCal[Calendar.MINUTE] = 0
        installCal[Calendar.SECOND] = 0
        installCal[Calendar.MILLISECOND] = 0
        installCal.add(Calendar.DAY_OF_YEAR, 14)
        val before = Calendar.getInstance().before(installCal)

        val shouldShowInterstitial = !isAdsFree && !before

        if (shouldShowInterstitial) {
            // If the interstitial shows, the game stays paused and onInterSimpleAction resumes it
            // later with isInterstitial true.
            val interstitialShown = adsManager.showInterstitialAction(
                    "pause_level",
                    TAG, "user_resume_game"
            )

            if (interstitialShown) {
                // don`t resume level. Inter is shown
                return
            }
        }
        // Interstitial shouldn't be shown
        onUserResumeGame(false)
    }

    /**
     * Callback after an interstitial action: the action string is not read, and the game resumes
     * marked as resumed after an interstitial.
     */
    override fun onInterSimpleAction(action: String) {
        onUserResumeGame(true)
    }

    /**
     * Opening the action bar menu hides the banner, pauses, plays the button sound and logs the
     * more screen. Closing it resumes unless the user had paused.
     */
    override fun onMenuVisibilityChanged(visible: Boolean) {
        if (visible) {
            // action bar menu shown
            hideBanner()
            onGameAutoPause()
            playSoundIfEnabled(SoundType.BUTTON)
            AnalyticsEvent.g_toolbar_more.send()
            AnalyticsEvent.more_screen.send()
        } else {
            // action bar menu closed
            onGameAutoResume()

            AnalyticsEvent.more_screen_done.send()
        }
    }

    override fun onNewIntent(intent: Intent) {
        // The first-number input state is disabled before the new intent is handled.
        // doInitActionBar is false because the action bar already exists.
        super.onNewIntent(intent)

        if (binding != null) {
            binding!!.controlPanel.disableFirstNumberInputState()
        }

        handleIntent(intent, false)
    }

    /**
     * Debug options
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The debug items respond only after the game leaves CREATED; otherwise every item goes to
        // the default handling.
        if (!(game.state == GameState.CREATED)) {
            playSoundIfEnabled(SoundType.BUTTON)

            when {
                item.itemId == R.id.action_debug_win -> {
                    // Resuming first lets the FINISH action complete the game from a paused state
                    // too.
                    gameController.applyAction(TimerState.RESUME)
                    gameController.applyAction(TimerState.FINISH)
                    return true
                }
                item.itemId == R.id.action_debug_locale -> {
                    selectLanleVex()
                    return true
                }
                item.itemId == R.id.action_debug_game_inter_animation -> {
                    DebugGameInterAnimationSetupDialog.show(supportFragmentManager)
                    return true
                }
                item.itemId == R.id.action_reset_wrong_actions -> {
                    game.clearWrongActions()
                    return true
                }
                item.itemId == R.id.action_show_wn_color_theme -> {
                    WhatIsNewDialog.show(
                            this, R.layout.fragment_info_color_theme, true
                    )

                    return true
                }
                item.itemId == R.id.action_show_rate -> {
                    // Makes up to 12 attempts (0 to 11) at the custom rate dialog and shows an
                    // error toast if none succeeds.
                    for (i in 0..11) {
                        if (showCustomRate()) {
                            return true
                        }
                    }
                    Toast.makeText(this, R.string.error_show_rate, Toast.LENGTH_SHORT)
                            .show()
                    return true

                }
                item.itemId == R.id.action_show_promo -> {
                    val adsManager = AdsManager.getInstance()
                    if (!adsManager.showAppOpen(this)) {
                        Toast.makeText(this, R.string.error_show_promo, Toast.LENGTH_SHORT)
                                .show()
                    }
                    return true
                }
                item.itemId == R.id.cancel_purchase -> {
                    AdsManager.getInstance().cancelRemoveAdsPurchase()
                    return true
                }
                item.itemId == R.id.apply_nbo -> {
                    AdsManager.getInstance().purchaseNboOffer(this)
                    return true
                }
                item.itemId == R.id.revoke_nbo -> {
                    AdsManager.getInstance().cancelNboPurchase()
                    return true
                }
                item.itemId == R.id.action_lock_db_30_sec -> {
                    // Holds a database transaction for 30 seconds on the io scheduler, leaving the
                    // main thread free.
                    Completable
                            .create { emitter ->
                                RepositoryProvider.getInstance()
                                        .runInTransaction { Thread.sleep(30000) }
                                emitter.onComplete()
                            }
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                    return true
                }
                item.itemId == R.id.action_force_crash -> {
                    forceCrash()
                    return true
                }
                item.itemId == R.id.action_debug_anr -> {
                    anr()
                    return true
                }
                item.itemId == R.id.action_another_anr -> {
                    anotherAnr()
                    return true
                }
                // Each signal item sends the numbered signal to this process. These branches do
                // not return, so they fall through to the default handling.
                item.itemId == R.id.signal_5 -> {
                    android.os.Process.sendSignal(
                            android.os.Process.myPid(),
                            5
                    )
                }
                item.itemId == R.id.signal_6 -> {
                    android.os.Process.sendSignal(
                            android.os.Process.myPid(),
                            6
                    )
                }
                item.itemId == R.id.signal_7 -> {
                    android.os.Process.sendSignal(
                            android.os.Process.myPid(),
                            7
                    )
                }
                item.itemId == R.id.signal_11 -> {
                    android.os.Process.sendSignal(
                            android.os.Process.myPid(),
                            11
                    )
                }
                item.itemId == R.id.action_terminator -> {
                    // Kills this process after 4 seconds.
                    Completable.timer(4, TimeUnit.SECONDS)
                            .doOnComplete {
                                Timber.i("Terminating main process")
                                android.os.Process.killProcess(android.os.Process.myPid())
                            }
                            .subscribe()
                    return true
                }
                item.itemId == R.id.win_some_classic_games -> {
                    GameDialogs.showClassicGamesDialog(this)
                    return true
                }
                item.itemId == R.id.action_show_wn_zoom -> {
                    ZoomInfoDialog.show(this)
                    return true
                }
            }
        }
        // Нажата кнопка в ActionBar
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Clears the banner refresher so no refresh runs while paused. The current session count
        // goes into the screen's preferences, then the game auto-pauses.
        super.onPause()

        AdsManager.getInstance().setBannerRefresher(null)

        // Save app session info
        val sessionPrefs = sharedPreferences
        val editor = sessionPrefs.edit()
        editor.putInt(
                "active_session",
                SessionStorage.readSessionCount(applicationContext)
        )
        editor.apply()

        onGameAutoPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The pause/resume title follows the state. Entering PLAYING also clears the user-pause
        // flag, so a user pause ends once play resumes.
        super.onPrepareOptionsMenu(menu)

        // Game menu item
        val pauseResume = menu.findItem(R.id.action_pause_resume)
        if (pauseResume != null) {
            when (game.state) {

                GameState.PLAYING -> {
                    pauseResume.setTitle(R.string.action_pause)
                    gameData.isUserPaused = false
                }

                GameState.PAUSED,
                GameState.COMPLETED -> {
                    pauseResume.setTitle(R.string.action_resume)
                }
                else -> {
                }
            }
        }

        // theme action
        val theme = menu.findItem(R.id.action_theme)
        val themeActionView = theme?.actionView
        if (themeActionView != null) {
            // The theme badge appears only for the "killer" package type once the badge flag is
            // set by onResume.
            if ("killer" == packageDefaultGameType && gameData
                            .isThemeShownBadge) {
                themeActionView.findViewById<View>(R.id.theme_custom_imge_badge)
                        ?.visibility = View.VISIBLE
            }

            // On API levels below 23 the action icons are set from code with ContextCompat
            // drawables.
            if (Build.VERSION.SDK_INT < 23) {
                (themeActionView.findViewById<View>(R.id.custom_imge_theme) as ImageView?)
                        ?.setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.ic_theme)
                        )
            }
        }


        if (Build.VERSION.SDK_INT < 23) {
            // more action
            val more = menu.findItem(R.id.action_more)
            val moreActionView = more?.actionView
            if (moreActionView != null) {
                (moreActionView.findViewById<View>(R.id.more_custom_image_view) as ImageView?)
                        ?.setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.ic_gear_wheel)
                        )
            }
        }
        val debugOptionsMenuItem = menu.findItem(R.id.action_debug_options)
        if (debugOptionsMenuItem != null) {
            debugOptionsMenuItem.isVisible = debugOptions
            if (debugOptions) {
                val debugDrawable =
                        ContextCompat.getDrawable(this, R.drawable.ic_gear_wheel)
                if (debugDrawable != null) {
                    // With debug options on, the toolbar overflow uses the gear icon.
                    binding!!.toolbar.sudokuToolbar.overflowIcon = debugDrawable
                }
            }
        }

        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Restores the pending game-over flag saved in onSaveInstanceState. onResume re-shows the
        // dialog if the game is still out of mistakes.
        super.onRestoreInstanceState(savedInstanceState)

        isGameOverWaiting.set(
                savedInstanceState.getBoolean("com.lorrafen.sudoku.game.over.waiting", false)
        )
    }

    override fun onResume() {
        // Restores the themed status bar unless the tutorial is visible, registers the
        // interstitial observer, and for non-ad-free users applies pending rewards now and on each
        // rewarded event. It then handles what's-new and migration, game over dialog state and
        // mistakes limits, resumes as fits, and refreshes the panel.
        super.onResume()

        if (adaptiveTutorialController != null && adaptiveTutorialController!!.isVisible()) {
            setStatusBarLight(
                    false, Int.MIN_VALUE
            )
        } else {
            setStatusBarLight(
                    !sudokuDarkTheme, getColorFromAttr(R.attr.colorPrimary)
            )
        }

        // Interstitial observable
        val interstitialObservable = TAG
        // TAG is the key passed to addInterstitialObserver, and also the tag used when showing
        // interstitials.
        addInterstitialObserver(interstitialObservable)

        if (!AdsManager.getInstance().isAdFree()) {
            // A reward granted while the activity was paused is applied here; later ones arrive
            // through rewardedObservable.
            checkReward()
            resumeDisposable.add(
                    adsManager
                            .rewardedObservable
                            .doOnNext { gameId ->
                                Timber.d("[REWARDED] notifier, gameId = %d", gameId)
                                checkReward()
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe()
            )
        }

        // For the "killer" package, a migrating user has the theme news marked as seen. Others get
        // the badge flag and a deferred dialog shown once the menu is created.
        if (!whatIsNewSettings.isColorThemeShown() && "killer" == packageDefaultGameType) {
            if (gameData.isNativeMigrationState) {
                whatIsNewSettings.setColorThemeShown(true)
            } else {
                gameData.isThemeShownBadge = true
                showWhatIsNewTheme = {
                    WhatIsNewDialog.show(
                            this, R.layout.fragment_info_color_theme
                    )
                }
            }
        }

        // Migration is a one-time redirect home; the flag is cleared before navigating. Otherwise,
        // giant boards on non-tablet builds show the zoom info until it has been seen.
        if (gameData.isNativeMigrationState) {
            gameData.isNativeMigrationState = false
            navigator.openHome(this, null)
        } else if (game.isGiant && !isTabletApp && !whatIsNewSettings.isZoomShown()) {
            ZoomInfoDialog.show(this)
        }
        // Checks if the game over dialog fragment is still exist
        if (!game.isOutOfMistakes) {
            // A game over dialog left from before is closed when the game is no longer out of
            // mistakes.
            GameOverDialogFragment.dismiss(this)
        }
        // Process queued game over dialog if needed
        if (isGameOverWaiting.get() && game.isOutOfMistakes) {
            // A game over queued before recreation is shown with no delay.
            showGameOverDialog(0)
        }

        // Settings are re-applied, and the mistakes label follows whether the presenter has a
        // limit. If settings turn the limit off, the presenter's limit is disabled.
        game.applySettings(gameSettings!!)
        binding!!.gameInfoPanel.gameOverMistakes.visibility = if (gameController.hasMistakesLimit()) View.VISIBLE else View.GONE
        if (!getMistakesLimitsFromGameSettings()) {
            gameController.disableMistakesLimit()
        }

        // Out-of-mistakes games stay paused. Others resume only with window focus, because
        // onWindowFocusChanged resumes once focus arrives.
        if (game.isOutOfMistakes) {
            onGameAutoPause()
        } else {
            if (hasWindowFocus()) {
                onGameAutoResume()
            }
        }
        supportInvalidateOptionsMenu()
        updateTime()
        updateScore()
        updateTarget()
        setGameInfoPanelTitle()
        gameController.resumeGame()
        binding?.controlPanel?.updateBadgeValue()

        // The refresher holds the activity weakly, so a stored refresher does not keep a destroyed
        // screen alive.
        AdsManager.getInstance().setBannerRefresher(BadgeBannerRefresher(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Game and ticker state go in first, along with the pending game-over flag under the same
        // key onRestoreInstanceState reads.
        game.saveState(outState)
        gameTimer!!.save(outState)

        outState.putBoolean(
                "com.lorrafen.sudoku.game.over.waiting", isGameOverWaiting.get()
        )

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        // Settings are re-read on every start, so changes made on other screens apply on return.
        // The crash listener registered here is removed in onStop.
        super.onStart()

        // Load or apply application settings
        showTimer = gameSettings!!.isShowTimerEnabled
        debugOptions = gameSettings!!.isDebugOptionsEnabled
        hasSound = gameSettings!!.isSoundEnabled

        updateKeepScreenOn(gameSettings!!.isAutoLockEnabled)
        game.applySettings(gameSettings!!)
        binding!!.settings = gameSettings
        LorrafenApplication.addCrashListener(this)
        binding!!.controlPanel.updateFirstNumberInputState()
        updateControlPanelBadgeView()
    }

    override fun onStop() {
        // Zoom is reset, keep-screen-on cleared and the game saved. The crash listener is removed
        // and the badge subscription released, while the SerialDisposable itself remains usable
        // for the next menu creation.
        super.onStop()
        finalizeZoomEvents(false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // save game state
        gameController.saveGame()
        LorrafenApplication.removeCrashListener(this)
        zendeskDisposable.set(null)
    }

    open fun onUserPauseGame() {
        // The user-pause flag is set first so later auto-resumes leave the game paused. Then the
        // removed count is incremented, the timer paused, the event sent and the pause dialog
        // opened.
        gameData.isUserPaused = true
        game.incrementRemovedCount()
        gameController.applyAction(TimerState.PAUSE)
        AnalyticsEvent.g_toolbar_pauseOn.send(game.isNotStarted)
        interPause(true, false)
    }

    open fun onUserResumeGame(isInterstitial: Boolean) {
        // Clearing the flag lets auto-resume work again. If the interstitial animation left the
        // controls hidden, they fade back in with the show transition set.
        gameData.isUserPaused = false
        AnalyticsEvent.g_toolbar_pauseOff.send(game.isNotStarted)
        gameController.applyAction(TimerState.RESUME)
        interPause(false, isInterstitial)
        binding?.let {
            // controls were hidden by the game inter animation
            if (it.controlPanel.visibility != View.VISIBLE) {
                TransitionManager.beginDelayedTransition(it.root as ViewGroup, showOnGameInterTransitionSet)
                setVisibilityOnInterAnimation(true)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Gaining focus resumes, unless the user paused, and shows the banner. Losing focus
        // cancels the target card timer but keeps the field non-null, so the card is still closed
        // by the resume when focus returns.
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            onGameAutoResume()
            showBanner()
        } else {
            gameTargetInfoDisposable?.dispose()
            onGameAutoPause()
        }
    }

    fun playSoundIfEnabled(sound: SoundType) {
        // Requires actionSound from onCreate; it is released in onDestroy.
        if (hasSound) {
            actionSound!!.play(sound)
        }
    }

    fun hideBanner() {
        // Hiding destroys the banner outright; showBanner builds a new one in the placeholder.
        AdsManager.getInstance().destroyBanner()
    }

    override fun setupActionBar(toolbar: Toolbar, homeBtnEnabled: Boolean, clearHomeIcon: Boolean) {
        // Adds this activity as the menu visibility listener, which drives the pause and resume
        // around the action bar menu.
        super.setupActionBar(toolbar, homeBtnEnabled, clearHomeIcon)

        val actionBar = supportActionBar
        actionBar?.addOnMenuVisibilityListener(this)
    }

    fun showBanner() {
        // Needs a binding for the placeholder; does nothing after onDestroy.
        if (binding != null) {
            AdsManager.getInstance().showBanner(binding!!.bannerPlaceholder)
        }
    }

    /**
     * Запуск анимации заполнения и очистки сетки (проигрывается перед игрой). Также, в случае,
     * когда у уровней есть простая задача, появляется соответствующее уведомление.
     */
    fun startNewGameAnimation() {
        // The target is read now, before the 150 ms delay, and the first-number input is disabled
        // before the animation starts.
        val target = game.target

        if (binding != null) {
            binding!!.controlPanel.disableFirstNumberInputState()
        }

        // Специальная задержка перед анимацией одновременного автопоказа игровой задачи
        val handler = handler
        handler.postDelayed({
            startNewGameAnimation_Runnable(
                    this@CorePlayActivity,
                    target
            )
        }, 150)
    }

    /**
     * Subclass hook run by onHomeNavigation just before the default back handling.
     */
    abstract fun onBackNavigation()

    /**
     * Always pauses, whatever the user-pause flag says; only resuming checks it.
     */
    fun onGameAutoPause() {
        gameController.applyAction(TimerState.PAUSE)
    }

    /**
     * Wrong actions need no handling on this screen.
     */
    override fun onGameWrongAction(b: Cell?, probabilityResult: PopupMessage) {}

    /**
     * Subclasses may extend this; the base refreshes score and target. handleIntent, onCreate and
     * onConfigurationChanged call it.
     */
    open fun setSpecificUI() {
        updateScore()
        updateTarget()
    }

    /**
     * Subclass sets the info panel title; it runs after re-inflation and on resume.
     */
    abstract fun setGameInfoPanelTitle()

    /**
     * Theme changes restyle the views through updateViewsTheme instead of restarting the activity.
     */
    override fun shouldRestartOnThemeChange(): Boolean {
        return false
    }

    /**
     * Subclass plays the win sequence once the trends check ends after COMPLETED.
     */
    abstract fun startWinAnimation()

    fun updateHomeIconTheme() {
        // Tints the toolbar navigation icon with the theme's secondary text color.
        if (supportActionBar != null && binding != null) {
            // update home icon color
            val homeIcon = binding!!.toolbar.sudokuToolbar.navigationIcon
            homeIcon?.setColorFilter(
                    getColorFromAttr(android.R.attr.textColorSecondary),
                    PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun updateViewsTheme() {
        // Re-reads styles and colors from the current theme for the board, zoom cell, control
        // panel, overlay, info panel, toolbar and logo. It then refreshes the home icon, menu,
        // score and target, which also lets it restyle views after re-inflation.
        if (binding != null) {
            binding!!.sudokuBoard.readAttributes(null, R.attr.sudokuBoardStyle)

            binding!!.zoomedCellView?.applyStyle(null, R.attr.zoomCellStyle)
            binding!!.controlPanel.applyStyle(null, R.attr.controlPanelStyle)
            // перерисовать кнопки
            binding!!.controlPanel.updateNumberInputState()
            binding!!.overlay.setBackgroundResource(
                    getResourceIdFromAttr(R.attr.gameBoardOverlay)
            )
            binding!!.overlayIcon.setImageResource(
                    getResourceIdFromAttr(R.attr.gameBoardOverlayIcon)
            )
            // colors/icons update for GameInfoPanel
            val fg = getColorFromAttr(R.attr.gameInfoPanelTextFg)
            binding!!.gameInfoPanel.gameTime.setTextColor(fg)
            binding!!.gameInfoPanel.gameComplexity.setTextColor(fg)
            binding!!.gameInfoPanel.gameOverMistakes.setTextColor(fg)
            binding!!.gameInfoPanel.gameComplexityIcon.setImageResource(
                    getResourceIdFromAttr(R.attr.gameDcCupIcon)
            )
            binding!!.gameInfoPanel.gameTimeIcon.setImageResource(
                    getResourceIdFromAttr(R.attr.gameTimeIcon)
            )
            binding!!.gameInfoPanel.gameScoreIcon.setImageResource(
                    getResourceIdFromAttr(R.attr.gameScoreIcon)
            )
            binding!!.gameInfoPanel.gameScoreText.setTextColor(fg)
            binding!!.gameInfoPanel.gameTargetText.setTextColor(fg)
            binding!!.message.setTextColor(fg)
            // update toolbar
            binding!!.toolbar.sudokuToolbar.setBackgroundColor(
                    getColorFromAttr(R.attr.colorPrimary)
            )
            binding!!.toolbar.sudokuToolbar.context
                    .setTheme(getResourceIdFromAttr(R.attr.actionBarTheme))
            binding!!.toolbar.sudokuToolbar.findViewById<TextView>(R.id.action_pause_resume)
                    ?.setTextColor(getColorFromAttr(R.attr.actionMenuTextColor))
            // update toolbar logo
            binding!!.toolbar.logo.setTextColor(
                    getColorFromAttr(R.attr.logoFg)
            )
            val logo = binding!!.toolbar.logo
            ViewHelper.applyLogoDotColor(logo)

            // The "classic" variant hides the "by" label
            if ("classic" == game.type) {
                binding!!.toolbar.logoBy.visibility = View.GONE
            } else {
                binding!!.toolbar.logoBy.setTextColor(
                        getColorFromAttr(R.attr.logoFgBy)
                )
            }
            // auto complete button
            binding!!.autoCompleteButton?.background =
                    ContextCompat.getDrawable(this, R.drawable.auto_complete_btn_bg)
        }

        updateHomeIconTheme()
        // update menu themes
        supportInvalidateOptionsMenu()
        // update Info Panel
        updateScore()
        updateTarget()
    }

    private fun forceCrash() {
        // Debug menu action that deliberately throws, so the crash path can be exercised on
        // demand.
        throw RuntimeException("This is a crash")
    }

    /**
     * Inner class, so every tick can reach the activity's updateTime. The parent ticker is built
     * with 1000L.
     */
    inner class GameTimeTicker : GameTicker(1000L) {

        /**
         * Refreshes the time label on each tick and returns false.
         */
        override fun onTick(tick: Int, millisUntilFinished: Long): Boolean {
            updateTime()
            return false
        }
    }

    /** Banner refresher
     */
    class BadgeBannerRefresher(activity: CorePlayActivity) : Runnable {
        /**
         * Weak reference: run returns without doing anything once the activity has been collected.
         */
        val activityRef: WeakReference<CorePlayActivity>

        init {
            this.activityRef = WeakReference(activity)
        }

        override fun run() {
            // The refresher may run off the main thread, so the badge and banner updates are sent
            // to the UI thread.
            val afa = activityRef.get() ?: return

            afa.runOnUiThread {
                afa.updateControlPanelBadgeView()
                afa.showBanner()
            }
        }
    }
}
