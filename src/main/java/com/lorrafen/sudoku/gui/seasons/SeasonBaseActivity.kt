/*
 * Base screen for one seasonal event: the season id and flags come from the launching intent, and
 * onCreate builds the per-season preferences and the analytics logger from them. A subclass calls
 * initUi with the loaded event once its layout is set. That wires the info button and, through
 * debugAppendix, a debug popup menu. On every resume the activity registers an interstitial
 * observer and then runs the checkCompleteOrWin hook. Back and toolbar-up both lead to the home
 * screen and finish this activity. The debug helpers rewrite postcard progress in SeasonStorage
 * and then call recreate, so the screen is rebuilt from the stored state.
 */
package com.lorrafen.sudoku.gui.seasons

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import ads2.AppScreen
import app.config2.NorlaTixRepository
import app.config2.SeasonalEvent
import app.progress.GameStatsRepository
import app.progress.SeasonMedalRepository
import app.season.SeasonBrief
import app.season.SeasonGameConfig
import app.seasons.NotificationType
import app.seasons.SeasonPrefs
import app.seasons.SeasonPrefsImpl
import app.seasons.SeasonType
import app.ui.GameDialogs
import app.ui.packageDefaultGameType
import promo.InternalPromoController
import app.ui.getSeasonId
import app.ui.isOnBoardingScenarioActive
import app.ui.isSeasonTestMode
import app.ui.TransitionOptions.makeFadeInSlideOutOptions
import com.lorrafen.sudoku.BuildConfig
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.common.BaseAdsActivity
import com.lorrafen.sudoku.gui.seasons.onboarding.OnBoardingPopup
import com.lorrafen.sudoku.gui.seasons.tutorial.PostcardTutorialPopup
import norlatix.NorlaTixAnalytics
import norlatix.Placement
import lorrivo.SeasonLevelManager
import lorrivo.SeasonStorage
import seasons.SeasonMedalAwarder
import seasons.SeasonPopupController

abstract class SeasonBaseActivity : BaseAdsActivity() {

    /**
     * Read from the intent on every access rather than cached, so it follows whatever intent the
     * activity currently holds.
     */
    val seasonId: Int
        get() = intent.getSeasonId()

    val testMode: Boolean
        get() = intent.isSeasonTestMode()

    override fun getAppScreen(): AppScreen {
        return AppScreen.season
    }

    /**
     * Both lateinit fields are assigned only in onCreate; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logger: NorlaTixAnalytics
    lateinit var preferences: SeasonPrefs
    var onBoardingActive = false
    /**
     * Initialised at construction from the RepositoryProvider singleton, before onCreate runs.
     */
    private val medalRepository: SeasonMedalRepository =
        RepositoryProvider.getInstance().medalRepository;
    private val gameRepository: GameStatsRepository =
        RepositoryProvider.getInstance().gameRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = SeasonPrefsImpl(this, seasonId)
        onBoardingActive = intent.isOnBoardingScenarioActive()
        // The analytics key is the event's analyticsId when set, otherwise the name from its
        // SeasonBrief. It is null when no event matches the season id or neither value exists.
        val event = NorlaTixRepository.instance.findEvent(seasonId)
        val key = event?.let { it.analyticsId ?: SeasonBrief.loadFromEvent(this, it)?.name };
        logger = NorlaTixAnalytics(seasonId, key)
        if (onBoardingActive) {
            // Logged only when the intent marks the onboarding scenario as active.
            logger.logOnboardingStep(6)
        }
    }

    override fun onBackPressed() {
        InternalPromoController.get().onBackPressed()
        // Home is opened before this activity finishes, so the fade-in/slide-out transition plays
        // between the two screens.
        navigator
            .openHome(this, makeFadeInSlideOutOptions(this))
        finish()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            // Toolbar up is routed through onBackPressed so both paths share the same promo call,
            // navigation and finish.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Must run after onCreate and after the subclass has set a layout that contains R.id.info,
     * because it uses preferences and findViewById.
     */
    fun initUi(event: SeasonalEvent) {
        preferences.setEventStarted(true)
        val infoButton = findViewById<ImageButton>(R.id.info)
        infoButton.setColorFilter(Color.WHITE)
        infoButton.setOnClickListener {
            // Postcard events get their own tutorial popup; every other type gets the generic
            // EVENT_TUTOR popup. Both are shown under the same fragment tag.
            if (event.type == SeasonType.POSTCARD) {
                val popup = PostcardTutorialPopup.create(seasonId, false)
                popup.show(supportFragmentManager, "season_welcome_popup")
            } else {
                val popup = Popup.createForEvent(NotificationType.EVENT_TUTOR, event)
                popup.show(supportFragmentManager, "season_welcome_popup")
            }
        }
        debugAppendix(event, Color.WHITE)
    }

    private fun debugAppendix(event: SeasonalEvent, tint: Int) {
        // The debug menu is switched off in every build
        if (BuildConfig.DEBUG && false) {
            val menu = findViewById<ImageButton>(R.id.menu)
            menu.visibility = View.VISIBLE
            menu.setColorFilter(tint)
            // Each tap inflates a fresh PopupMenu, so item visibility is recomputed from the event
            // type every time.
            menu.setOnClickListener { view: View ->
                val popupMenu = PopupMenu(view.context, view)
                val inflater = popupMenu.menuInflater
                inflater.inflate(R.menu.menu_debug_season, popupMenu.menu)
                val postcardItems = intArrayOf(
                    R.id.shuffle,
                    R.id.win_page,
                    R.id.almost_solve,
                    R.id.reset_progress
                )
                // findItem can return null when the menu resource lacks an id, hence the safe
                // call.
                for (item in postcardItems) {
                    val menuItem = popupMenu.menu.findItem(item)
                    menuItem?.isVisible = event.type === SeasonType.POSTCARD
                }
                val mapItems = intArrayOf(
                    R.id.show_bronze,
                    R.id.show_silver,
                    R.id.show_gold,
                    R.id.set_active_level
                )
                // Level and medal items are shown only for MAP, UNIVERSAL and UNIVERSAL_KILLER
                // events.
                for (item in mapItems) {
                    val menuItem = popupMenu.menu.findItem(item)
                    menuItem?.isVisible =
                        event.type === SeasonType.MAP || event.type === SeasonType.UNIVERSAL ||
                            event.type === SeasonType.UNIVERSAL_KILLER
                }
                // Branches that build a DialogFragment leave it in popup, where it is shown under
                // the "debug" tag. Branches that act directly, and the postcard helpers that
                // always return null, leave popup null, so the listener returns false for them.
                popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                    var popup: DialogFragment? = null
                    if (item.itemId == R.id.show_comming_soon) {
                        ComingSoonPopup
                            .showPopup(event.id, supportFragmentManager)
                    } else if (item.itemId == R.id.show_start) {
                        popup = OnBoardingPopup.create(event)
                    } else if (item.itemId == R.id.show_complete) {
                        val controller = SeasonPopupController(this, event.id, event.type, true)
                        popup = controller.createDialog(Placement.NOT_SPECIFIED)
                    } else if (item.itemId == R.id.show_win_all) {
                        // Universal events finish their open games through the repository; all
                        // other types just show the completed-banner popup.
                        if (event.type === SeasonType.UNIVERSAL || event.type === SeasonType.UNIVERSAL_KILLER) {
                            gameRepository.completeUnfinishedSeasonGames(event.id).subscribe()
                        } else {
                            PostcardBannerCompletedPopup
                                .showPopup(event.id, supportFragmentManager)
                        }
                    } else if (item.itemId == R.id.show_bronze) {
                        popup = Popup.createForEvent(NotificationType.MEDAL_WIN, event, true, 5)
                    } else if (item.itemId == R.id.show_silver) {
                        popup = Popup.createForEvent(NotificationType.MEDAL_WIN, event, true, 15)
                    } else if (item.itemId == R.id.show_gold) {
                        popup = Popup.createForEvent(NotificationType.MEDAL_WIN, event, true, 30)
                    } else if (item.itemId == R.id.set_active_level) {
                        GameDialogs.showSeasonLevelPicker(
                            this, event.id,
                            SeasonStorage(this, event.id).levelsCount
                        )
                    } else if (item.itemId == R.id.shuffle) {
                        popup = debugPostcardShuffle(event)
                    } else if (item.itemId == R.id.win_page) {
                        popup = debugPostcardWinPage(event)
                    } else if (item.itemId == R.id.almost_solve) {
                        popup = debugPostcardAlmostSolve(event)
                    } else if (item.itemId == R.id.reset_progress) {
                        popup = debugPostcardResetProgress(event)
                    }
                    popup?.show(supportFragmentManager, "debug")
                    popup != null
                }
                popupMenu.show()
            }
        }
    }

    /**
     * Hook called from onResume, so it also runs after each recreate(). The base version does
     * nothing.
     */
    open fun checkCompleteOrWin() {
        //do nothing
    }

    override fun onResume() {
        super.onResume()
        // The tag is the base class's simple name, so every subclass registers under the same
        // string.
        addInterstitialObserver(SeasonBaseActivity::class.java.simpleName)
        checkCompleteOrWin()
    }

    @SuppressLint("CheckResult")
    private fun debugPostcardShuffle(event: SeasonalEvent): Nothing? {
        // The work is posted to the main looper and runs 300 ms later; the method itself returns
        // immediately with null.
        Handler(Looper.getMainLooper())
            .postDelayed({
                val storage =
                    SeasonStorage(this, event.id)
                val config = SeasonGameConfig.loadConfig(
                    this, event
                )
                // The grid is rebuilt from the season config for the stored user group. If the
                // config cannot be loaded, the stored grid becomes null.
                storage.postcardLevelGrid = (config?.buildLevelGrid(
                    storage.userGroup, SeasonLevelManager(this),
                    packageDefaultGameType
                ))
                recreate()
            }, 300)
        return null
    }

    @SuppressLint("CheckResult")
    private fun debugPostcardWinPage(event: SeasonalEvent): Nothing? {
        Handler(Looper.getMainLooper()).postDelayed({
            val storage = SeasonStorage(this, event.id)
            // Open season games are completed only when a postcard grid is already stored.
            if (storage.postcardGrid != null) {
                gameRepository.completeUnfinishedSeasonGames(event.id).subscribe()
            }
            var levelGrid = storage.postcardLevelGrid
            // Every cell on pages up to and including the active page counts as 1; later pages and
            // null pages count 0. Only the active page's cells are set to 100 progress. For
            // example, pages of 4 cells with active page 1 sum to 8.
            val pageProgress = levelGrid?.mapIndexed { index, cells ->
                index to if (index <= storage.postcardActivePage) {
                    val activePage = storage.postcardActivePage
                    cells?.mapIndexed { _, cell ->
                        when (index) {
                            activePage -> {
                                cell.progress = 100F
                                1
                            }

                            else -> 1
                        }
                    }?.sum() ?: 0
                } else 0
            }?.map { it.second }?.sum() ?: 0
            // The level is set to the cell count before the medal award runs, then advanced by
            // one. In the 4-cell example it goes 8, then 9.
            storage.currentLevel = pageProgress
            SeasonMedalAwarder(applicationContext, event.id).awardPostcardMedal()
            storage.currentLevel = storage.currentLevel + 1
            // The grid whose cells were just changed is written back to storage.
            storage.postcardLevelGrid = levelGrid

            recreate()
        }, 300)
        return null
    }

    @SuppressLint("CheckResult")
    private fun debugPostcardAlmostSolve(event: SeasonalEvent): Nothing? {
        Handler(Looper.getMainLooper()).postDelayed({
            val storage =
                SeasonStorage(
                    this, event.id
                )
            if (storage.postcardGrid != null) {
                gameRepository.completeUnfinishedSeasonGames(event.id).subscribe()
            }
            val levelGrid = storage.postcardLevelGrid
            // The count works as in debugPostcardWinPage. On the active page, every cell but the
            // last gets 100 and the last gets 0. For example, an active page 0 with 5 cells leaves
            // four full cells, one empty cell, and a current level of 5.
            val pageProgress = levelGrid?.mapIndexed { index, cells ->
                index to if (index <= storage.postcardActivePage) {
                    val activePage = storage.postcardActivePage
                    cells?.mapIndexed { i, cell ->
                        when (index) {
                            activePage -> {
                                if (i == cells.size - 1) {
                                    cell.progress = 0f
                                } else {
                                    cell.progress = 100f
                                }
                                1
                            }

                            else -> 1
                        }
                    }?.sum() ?: 0
                } else 0
            }?.map { it.second }?.sum() ?: 0
            storage.currentLevel = pageProgress
            storage.postcardLevelGrid = levelGrid

            recreate()
        }, 300)
        return null
    }

    @SuppressLint("CheckResult")
    private fun debugPostcardResetProgress(event: SeasonalEvent): Nothing? {
        Handler(Looper.getMainLooper()).postDelayed({
            val storage =
                SeasonStorage(
                    this, event.id
                )
            // Progress restarts at page 0 and level 1. The subscribe calls start the deletion of
            // the stored season game and medals without waiting for them to finish.
            storage.postcardActivePage = 0
            storage.currentLevel = 1
            RepositoryProvider.getInstance().gameRepository
                .deleteSeasonGame(event.id)
                .subscribe()
            RepositoryProvider.getInstance().medalRepository
                .deleteMedals(event.id)
                .subscribe()
            val levelGrid = storage.postcardLevelGrid
            // Every cell on every page gets progress 0, and the arrays are rebuilt before being
            // stored again.
            storage.postcardLevelGrid =
                levelGrid?.map {
                    it?.map { cell ->
                        cell.progress = 0f
                        cell
                    }?.toTypedArray()
                }?.toTypedArray()
            // All three preference flags are set to true, not cleared.
            SeasonPrefsImpl(this, event.id).apply {
                isSendFinishEvent = true
                isPopupCompleteShown = true
                isCongratulationPopupShown = true
            }
            recreate()
        }, 300)
        return null
    }
}
