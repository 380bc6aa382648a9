/*
 * Runs the gameplay screen for both season levels and standard games. handleIntent reads the level
 * id, season id, complexity and action from the intent, then continues a saved game, starts a new
 * one, starts a tutorial game or resets the current one. It also sets onBoardingActive and
 * norlatixLogger for season games. startWinAnimation and showSeason later read that shared state.
 * onCreate must assign hints before handleIntent runs. When the board's closing animation ends,
 * the win screen opens either directly or through an interstitial ad.
 */
package com.lorrafen.sudoku.gui.gameplay

import android.content.Intent
import android.os.Bundle
import app.abtest.isOnelineNewEnabled
import app.analytics3.Logger2
import app.analytics4.TimerState
import app.android.isActivityDead
import app.config2.NorlaTixRepository
import app.difficulty.Complexity
import app.ui.addAnimatorEndAction
import app.ui.getStartFrom
import app.ui.packageDefaultGameType
import app.ui.getGameComplexity
import app.ui.getGameLevelId
import app.ui.getGameTarget
import app.ui.getSeasonId
import app.ui.isOnBoardingScenarioActive
import app.ui.setFinishable
import app.ui.setShowRate
import app.ui.setStartFrom
import app.season.SeasonBrief
import app.season.TargetType
import app.seasons.NorlaTixSegmentPrefs
import app.seasons.SeasonType
import lorrivo.SeasonStorage
import ads2.AppScreen
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.activity.CorePlayActivity
import norlatix.NorlaTixAnalytics
import app.oneline.OneLineSettings

open class GamePlayActivity : CorePlayActivity() {

    /**
     * Written only in the season branch of handleIntent, so it stays false for standard games;
     * showSeason and the win intent pass it on.
     */
    private var onBoardingActive: Boolean = false
    /**
     * Created only for season intents; for standard games it stays null and onboarding step
     * logging is skipped.
     */
    private var norlatixLogger: NorlaTixAnalytics? = null

    override fun getAppScreen(): AppScreen = AppScreen.game_play

    /**
     * Returns true only when the navigator actually opened the season screen. A seasonId of zero
     * or less means a standard game. A POSTCARD event must also be the active event: seasonId 7
     * while the active event has id 9 returns false.
     */
    private fun showSeason(): Boolean {
        if (game.seasonId <= 0) {
            return false
        }

        val repo = NorlaTixRepository.instance

        val event = repo.findEvent(game.seasonId)
        if (event == null) {
            return false
        } else if (event.type == SeasonType.POSTCARD) {
            val activeEvent = NorlaTixRepository.instance.getActiveEvent()
            if (activeEvent == null || activeEvent.id != game.seasonId) {
                return false
            }
        }

        return navigator.showSeason(this, false, game.seasonId, false, onBoardingActive)
    }

    private fun startYouWin(intent: Intent) {
        // When isActivityDead reports true, nothing is started, so a late animator callback does
        // not open the win screen.
        if (!this.isActivityDead()) {
            if (onBoardingActive) {
                norlatixLogger?.let {
                    it.logOnboardingStep(4)
                }
            }
            // Finishing right after the start removes the game screen from the back stack.
            startActivity(intent)
            finish()
        }
    }

    override fun onBackNavigation() {
        // Falls back to home whenever showSeason returns false, including every standard game.
        if (!showSeason()) {
            navigator.openHome(this, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before handleIntent so the game set up there sees this hint value.
        game.hints = NorlaTixRepository.instance.hintsConfig.standardHints

        if (savedInstanceState != null) {
            // On recreation the action is forced to ACTION_MAIN, so the continue path runs instead
            // of repeating NEW_GAME or RESET_GAME. For example, rotating the screen after a
            // NEW_GAME intent resumes the saved game rather than starting another.
            intent.action = Intent.ACTION_MAIN
        }
        handleIntent(intent, true)
    }

    public override fun onResume() {
        super.onResume()
        // The class name is the same tag that startWinAnimation passes to showInterstitialIntent.
        addInterstitialObserver(GamePlayActivity::class.java.simpleName)
    }

    override fun setSpecificUI() {
        super.setSpecificUI()
        // The control panel's selected button is reset only when a new game is being started.
        if (intent != null && intent.action == "com.lorrafen.sudoku.action.NEW_GAME") {
            binding?.controlPanel?.run {
                resetSelectedButton(true)
            }
        }
        binding?.toolbar?.sudokuToolbar
            ?.setNavigationOnClickListener { this.onHomePressed() }
        updateHomeIconTheme()
    }

    override fun setGameInfoPanelTitle() {
        binding?.gameInfoPanel?.gameComplexity?.let {
            // Shows the complexity title for season games, when the one-line feature is off, or
            // when difficulty choice is enabled. In debug mode it is prefixed, for example levelId
            // 12 gives "#12 - " followed by the title. Otherwise OneLineSettings supplies the
            // text, using the incremented counter once the game is completed.
            val levelText = if (game.hasSeason || !isOnelineNewEnabled() || gameSettings!!.isChooseDifficultyEnabled) {
                "${if (debugOptions) "#${game.levelId} - " else ""}${getString(game.complexity.titleRes)}"
            } else {
                OneLineSettings.getInstance().getButtonLevelText(useIncrementedCounter = game.isCompleted)
            }

            it.text = levelText
        }
    }

    override fun startWinAnimation() {
        // The win flow runs only from the end action of the board overlay animation; if binding or
        // the animator is null, no win screen is opened here.
        binding?.sudokuBoard?.createPostOverlayAnimation()?.let {
            it.addAnimatorEndAction {
                val intent = navigator.youWinIntent(this, game)
                intent.setFinishable(true)
                intent.putExtra("onboarding.scenario", onBoardingActive)
                if (!adsManager.isAdFree()) {
                    val showRate = showCustomRate()
                    intent.setShowRate(showRate)
                    intent.setStartFrom(game.dcDateKey)
                    // When showRate is true, no interstitial is attempted and the win screen opens
                    // at once. Otherwise showInterstitialIntent receives the intent, and the win
                    // screen is started here only if that call returns false.
                    if (showRate || !adsManager.showInterstitialIntent("end_level", GamePlayActivity::class.java.simpleName, intent)) {
                        startYouWin(intent)
                    }
                } else {
                    startYouWin(intent)
                }
            }?.start()
        }
    }

    override fun handleIntent(intent: Intent, isMain: Boolean) {
        val action = intent.action
        val levelId: Int = intent.getGameLevelId()
        val seasonId = intent.getSeasonId()
        // Missing complexity defaults to MEDIUM.
        var complexity = intent.getGameComplexity() ?: Complexity.MEDIUM

        game.dcDateKey = intent.getStartFrom()

        if (seasonId > 0) {
            //	Season
            val targetType = intent.getGameTarget() ?: TargetType.BOARD
            val sSeason = SeasonStorage(this, seasonId)
            // FAST and GIANT are not kept for season levels. The request is logged with the
            // season's map and grid JSON, and EASY is used instead.
            if (complexity == Complexity.FAST || complexity == Complexity.GIANT) {
                Logger2.log("Try open season with complexity = ${complexity.name}, levelId = $levelId, seasonId = $seasonId, action = $action\n" +
                        "map = ${sSeason.mapLevelsJson},\ngrid = ${sSeason.postcardLevelGridJson}")
                complexity = Complexity.EASY
            }

            val event = NorlaTixRepository.instance.findEvent(seasonId)
            // The analytics id is taken first from storage, then from the event, then from the
            // name of a brief loaded from the event; it can remain null.
            val analyticsId = sSeason.analyticsId ?: event?.analyticsId
            ?: event?.let { SeasonBrief.loadFromEvent(this, it)?.name }
            norlatixLogger = NorlaTixAnalytics(seasonId, analyticsId)
            onBoardingActive = intent.isOnBoardingScenarioActive()
            if (onBoardingActive) {
                norlatixLogger?.logOnboardingStep(3)
            }

            if (event != null) {
                // UNIVERSAL_KILLER events play as "killer", and every other event uses
                // packageDefaultGameType. If the event is not found, game.type is left unchanged.
                val gameType = when (event.type) {
                    SeasonType.UNIVERSAL_KILLER -> "killer"
                    else -> packageDefaultGameType
                }
                game.type = gameType
            }
            game.categoryName = analyticsId
            game.attempt = sSeason.currentLevel

            // Continue or start runs only for ACTION_MAIN on the main call. blockingGet waits on
            // the calling thread for the repository lookup.
            if (action == Intent.ACTION_MAIN && isMain) {
                // continue level
                val savedGame = gameRepository.getUnfinishedSeasonGame(seasonId, levelId, complexity).blockingGet()
                if (savedGame != null) {
                    gameController.continueGame(savedGame)
                } else {
                    //  start level
                    game.seasonId = seasonId
                    game.extraValue = NorlaTixSegmentPrefs(this).segment
                    game.levelId = levelId
                    game.complexity = complexity
                    game.target = targetType
                    // Season, segment, level, complexity and target are set before START so that
                    // the new game is built from them.
                    gameController.applyAction(TimerState.START)
                    startNewGameAnimation()
                }
            } else if (action == "com.lorrafen.sudoku.action.RESET_GAME") {
                game.seasonId = seasonId
                game.extraValue = NorlaTixSegmentPrefs(this).segment
                game.levelId = levelId
                game.complexity = complexity
                game.target = targetType
                // The attempt flag is set from the mistakes limit before RESET. completeReset
                // follows the new-game animation, and the control panel badge is refreshed
                // afterwards.
                game.setAttemptFlag(getMistakesLimitsFromGameSettings())
                gameController.applyAction(TimerState.RESET)
                startNewGameAnimation()
                gameController.completeReset()

                binding?.controlPanel?.run {
                    updateBadgeValue()
                }
            }
        } else {
            //	No season
            if (action == Intent.ACTION_MAIN && isMain) {
                // continue normal game
                val savedGame = RepositoryProvider.getInstance().gameRepository.getLastStandardGame().blockingGet()
                if (savedGame != null) {
                    // A completed or interrupted last game is not resumed; a new game starts with
                    // the same complexity.
                    if (savedGame.isCompleted || savedGame.isInterrupted) {
                        // start new game
                        game.complexity = savedGame.complexity
                        gameController.applyAction(TimerState.START)
                    } else {
                        // continue
                        gameController.continueGame(savedGame)
                    }
                } else {
                    // no saved game - start new
                    game.complexity = Complexity.EASY
                    gameController.applyAction(TimerState.START)
                }
            } else if (action == "com.lorrafen.sudoku.action.NEW_GAME") {
                //  start game
                setSpecificUI()
                // INTERRUPT ends the current game before START begins the new one with the
                // requested complexity.
                gameController.applyAction(TimerState.INTERRUPT)
                game.complexity = complexity
                gameController.applyAction(TimerState.START)
                startNewGameAnimation()
            } else if (action == "com.lorrafen.sudoku.action.NEW_GAME_WITH_TUTORIAL") {
                //  start tutorial game
                setSpecificUI()
                gameController.applyAction(TimerState.INTERRUPT)
                game.complexity = Complexity.EASY
                // The tutorial game always uses EASY and is marked through isFlagged before START.
                game.isFlagged = true
                gameController.applyAction(TimerState.START)
                startNewGameAnimation()
            } else if (action == "com.lorrafen.sudoku.action.RESET_GAME") {
                //  reset
                game.levelId = levelId
                game.setAttemptFlag(getMistakesLimitsFromGameSettings())
                game.complexity = complexity
                gameController.applyAction(TimerState.RESET)
                startNewGameAnimation()
                gameController.completeReset()

                binding?.controlPanel?.run {
                    updateBadgeValue()
                }
            }
        }

        // Called after every branch, so actions that match none of the cases still reach the base
        // handler.
        super.handleIntent(intent, isMain)
    }
}
