/*
 * Hosts a seasonal event screen inside a SeasonBaseActivity. onCreateView looks up the event by
 * the activity's season id, inflates a postcard, universal or map layout and styles the countdown
 * header, then builds either the postcard pager or the scrolling map. In postcard mode the pager,
 * page transformer, page-change listener and action button all use the adapter's activePos to pick
 * labels and targets. A solved page starts a win sequence that blocks touches and runs scale
 * animations, confetti and a reward popup. In map mode, pause, resume and view teardown stop,
 * start and reset the map's animation, and starting a level always goes through play.
 */
package com.lorrafen.sudoku.gui.seasons

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.util.Consumer
import androidx.viewpager.widget.ViewPager
import app.analytics3.Logger2
import app.config2.EventSource
import app.config2.NorlaTixRepository
import app.config2.SeasonalEvent
import app.progress.GameStatsRepository
import app.season.BoardTheme
import app.season.GridCellDto
import app.season.SeasonGameConfig
import app.season.SeasonLevelMap
import app.season.TimerBadge
import app.seasons.NotificationType
import app.seasons.SeasonPrefsImpl
import app.seasons.SeasonType
import app.ui.describe
import app.ui.hideNavigationBar
import ads2.AdsManager
import calendar.Theme
import com.github.jinatonic.confetti.CommonConfetti
import com.github.jinatonic.confetti.ConfettiManager
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.gui.BaseFragment
import com.lorrafen.sudoku.gui.seasons.tutorial.PostcardTutorialPopup
import com.lorrafen.sudoku.gui.widgets.CountdownView
import com.lorrafen.sudoku.gui.widgets.SeasonHeaderView
import com.lorrafen.sudoku.gui.widgets.SeasonMapView
import com.lorrafen.sudoku.gui.widgets.SeasonScrollView
import com.lorrafen.sudoku.gui.widgets.WrapContentHeightViewPager
import com.google.android.material.tabs.TabLayout
import lorrivo.SeasonLevelManager
import lorrivo.SeasonStorage
import lorvetix.AnimationListenerAdapter
import kotlin.math.abs
import kotlin.math.max
import timber.log.Timber

class SeasonFragment : BaseFragment() {

    /**
     * Set while onWinPage has made the window untouchable; onResume reads it to clear that flag if
     * the delayed unlock never ran.
     */
    var isLockedUI = false
    /**
     * Holds the confetti manager started by the most recent win animation.
     */
    var confetti: ConfettiManager? = null
    /**
     * Set in onCreate only when the host is a SeasonBaseActivity; shouldShowWelcomePopup and
     * onViewCreated read it.
     */
    private lateinit var preferences: SeasonPrefsImpl

    /**
     * Public so SeasonPlayBottomSheet can load and interrupt the unfinished game before a restart.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val gameRepository: GameStatsRepository = RepositoryProvider.getInstance().gameRepository
    private val adsManager = AdsManager.getInstance()

    private val seasonConfigProvider: EventSource = NorlaTixRepository.getInstance()

    /**
     * Returns without touching the views when TimerBadge.create yields null, so the layout's
     * default header and colors stay. The countdown is registered as an observer of this
     * fragment's lifecycle and removed again in onDestroyView.
     */
    private fun customizeHeader(mainView: View, theme: Theme, event: SeasonalEvent) {
        val timerConfig = TimerBadge.create(requireContext(), event, theme) ?: return
        mainView.findViewById<SeasonHeaderView>(R.id.header).apply {
            setConfig(timerConfig)
            invalidate()
        }
        mainView.findViewById<TextView>(R.id.timerTitle).apply {
            setTextColor(Color.parseColor(timerConfig.getFontTitleColor()))
        }
        mainView.findViewById<CountdownView>(R.id.timer).apply {
            lifecycle.addObserver(this)
            setSeasonalEvent(event)
            setTextColor(Color.parseColor(timerConfig.getFontDigitColor()))
        }
    }

    /**
     * Returns early when no map can be built for the event and theme, which leaves the layout
     * unbound.
     */
    private fun initMapUi(mainView: View, theme: Theme, event: SeasonalEvent, testMode: Boolean) {
        val map = SeasonLevelMap.FACTORY.createMap(requireContext(), event, theme) ?: return

        val root = mainView.findViewById<View>(R.id.root)
        root?.background = map.backgroundDrawable

        val mapView = mainView.findViewById<SeasonMapView>(R.id.map).apply {
            bind(event, map, testMode)
        }
        val scrolledMap = mainView.findViewById<ScrollView>(R.id.scrolledMap)
        // Posted so the scroll view has been laid out and its visible rect is real. The start
        // position is centred in the area below the top padding: with start 2000, visible height
        // 1000 and padding 200, it scrolls to 2000 - 400 = 1600.
        scrolledMap.post {
            val visibleRect = Rect()
            scrolledMap.getLocalVisibleRect(visibleRect)

            scrolledMap.scrollTo(
                    0,
                    mapView.getStartScrollPos() - (visibleRect.height() - scrolledMap.paddingTop) / 2
            )
        }

        // Only universal events shown in a SeasonScrollView get the extra background drawn behind
        // the scrolled content.
        if ((event.type == SeasonType.UNIVERSAL || event.type == SeasonType.UNIVERSAL_KILLER)
                && scrolledMap is SeasonScrollView) {

            val mapFrame = mainView.findViewById<FrameLayout>(R.id.mapFrame)

            // Posted so root has its measured size. The background is scaled using the combined
            // top and bottom paddings and the larger of root's height and width, and the relayout
            // then applies it.
            root.post {

                scrolledMap.externalBg = (
                        map.scaleDrawable(
                                resources.getDrawable(R.drawable.bg_universal),
                                scrolledMap.paddingTop + mapFrame.paddingBottom,
                                max(root.height, root.width))
                )

                scrolledMap.requestLayout()
            }
        }
    }

    private fun initPostcardUi(mainView: View, theme: Theme, event: SeasonalEvent) {
        // A missing theme, config or group stops setup at any of these steps, which leaves the
        // pager without an adapter.
        val boardTheme = BoardTheme.create(requireContext(), event, theme) ?: return
        activity?.window?.setBackgroundDrawable(boardTheme.backgroundDrawable)

        val rules = SeasonGameConfig.loadConfig(requireContext(), event) ?: return
        val seasonId = rules.id

        val levelSettings = SeasonStorage(requireContext(), seasonId)
        val levelMg = SeasonLevelManager(requireContext())

        // The user's group inside the season config decides which set of pages the pager shows.
        val levelSpecs = rules.getGroup(levelMg.resolveUserGroup(levelSettings, event))

        if (levelSpecs == null) {
            Logger2.error("Undefined rules")
            return
        }

        val adapter = SeasonPostcardPagerAdapter(requireContext(), boardTheme, levelSpecs).apply {
            // Runs when a page is solved. It refreshes the button label and plays the win
            // sequence. For a single-page season with nothing left to play, it also hides the
            // action card, as the check at the end of this method does.
            setPageSolvedListener { pos ->
                updatePostcardsPage(this, pos, mainView)
                onWinPage(mainView, this, pos, event)

                if (count == 1 && activePos > 0) {
                    mainView.findViewById<CardView>(R.id.cardAction).visibility = View.INVISIBLE
                }
            }
        }

        mainView.findViewById<WrapContentHeightViewPager>(R.id.viewPager)
                .adapter = adapter
        mainView.findViewById<TabLayout>(R.id.tabIndicator)
                .setupWithViewPager(mainView.findViewById<WrapContentHeightViewPager>(R.id.viewPager))

        // Side padding that centers the current page

        var centerOffset = 0f

        (context)?.let {
            val pageSize = it.resources.getDimension(R.dimen.postcard_page_size)
            val pageMargin = it.resources.getDimension(R.dimen.postcard_page_distance)
            val screenWidth = it.resources.displayMetrics.widthPixels.toFloat()

            // Example: a 1080 px screen, 800 px pages and a 40 px gap give (1080 - 40 - 800) / 2 =
            // 120 px on each side.
            val padding = ((screenWidth - pageMargin - pageSize) / 2f).toInt()

            if (padding > 0) {
                mainView.findViewById<WrapContentHeightViewPager>(R.id.viewPager)
                        .setPadding(padding, 0, padding, 0)
                // Turns the padding into a page-position shift. In the same example, 1080 / 840 /
                // 2 - 0.5 ≈ 0.14. With no room for padding, the 0 default stays.
                centerOffset = screenWidth / (pageSize + pageMargin) / 2f - 0.5f
            }
        }

        mainView.findViewById<WrapContentHeightViewPager>(R.id.viewPager)
                .setPageTransformer(false, { page, position ->
                    val x = position - centerOffset
                    page.alpha = if (x < -1f || x > 1f) 0.1f else max(0.2f, 1 - abs(x))
                })

        // Keeps the adapter's selection and the button label in step with swipes.
        mainView.findViewById<WrapContentHeightViewPager>(R.id.viewPager)
                .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        updatePostcardsPage(adapter, position, mainView)
                    }
                })

        // Opens on the active page. Once activePos has reached count, ViewPager clamps the
        // requested index to the last page.
        mainView.findViewById<WrapContentHeightViewPager>(R.id.viewPager).setCurrentItem(if (adapter.activePos < adapter.count) adapter.activePos else adapter.count, false)

        mainView.findViewById<FrameLayout>(R.id.buttonAction).setOnClickListener {
            val pos = mainView.findViewById<WrapContentHeightViewPager>(R.id.viewPager).currentItem

            // On the active page the button plays the selected cell. A cell with progress opens
            // the continue/restart sheet instead of starting fresh. With no selected cell, the
            // click does nothing.
            if (adapter.activePos == pos) {
                val cell = adapter.selectedGridCell ?: return@setOnClickListener

                if (cell.progress > 0) {
                    SeasonPlayBottomSheet(this, levelMg, rules, levelSettings, cell, requireActivity()).apply {
                        window?.hideNavigationBar()
                        show()
                    }
                } else {
                    play(levelMg, rules.id, levelSettings, cell)
                }
            } else {
                // Elsewhere the button navigates. With count 3 and activePos 1, page 2 jumps back
                // to 1 and page 0 steps to 1. When activePos is at or past count (all pages
                // solved), the last page wraps to 0.
                mainView.findViewById<WrapContentHeightViewPager>(R.id.viewPager).setCurrentItem(
                        when {
                            adapter.activePos < pos -> adapter.activePos
                            pos == adapter.count - 1 -> 0
                            else -> pos + 1
                        },
                        true)
            }
        }

        // A single page needs no tab dots, and once it is solved the action card is hidden.
        if (adapter.count == 1) {
            mainView.findViewById<TabLayout>(R.id.tabIndicator).visibility = View.INVISIBLE

            if (adapter.activePos > 0) {
                mainView.findViewById<CardView>(R.id.cardAction).visibility = View.INVISIBLE
            }
        }
    }

    private fun mapActionWrapper(onAction: Consumer<SeasonMapView>) {
        // Only the map layout has a SeasonMapView; for other layouts the cast yields null and the
        // action is skipped. A warning is logged only when the view is already gone.
        val rootView = view

        if (rootView != null) {
            (rootView.findViewById<View>(R.id.map) as? SeasonMapView)?.let { onAction.accept(it) }
        } else {
            Timber.w("Didn't dismiss timers" + describe(this))
        }
    }

    /**
     * Blocks all touches for the whole win sequence.
     */
    private fun onWinPage(mainView: View, adapter: SeasonPostcardPagerAdapter, pos: Int, event: SeasonalEvent) {
        //LOCK
        isLockedUI = true
        requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        // The sequence runs in three steps. animation2 shrinks the page to half size over 350 ms,
        // then its listener starts animation1 to grow it back over another 350 ms. When animation1
        // ends, it starts a one-shot confetti burst.
        val handler = Handler(Looper.getMainLooper())
        val connectionDelay: Long = 350

        val animation1 = ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    confetti = CommonConfetti.rainingConfetti(mainView.findViewById<FrameLayout>(R.id.confettiSpace),
                            resources.getIntArray(R.array.confetti_colors)).oneShot()
                }
            })
            duration = connectionDelay
        }

        val animation2 = ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            setAnimationListener(PostcardPageAnimationListener(adapter, pos, animation1))
            duration = connectionDelay
        }

        // Unlocks after 2 * 350 + 500 = 1200 ms, which is 500 ms after both scale steps end. If
        // the fragment is no longer added or its state is saved, it returns before clearing the
        // flag, and onResume does the unlock instead. The reward popup is shown only while
        // retainInstance is set, which onCreateView always sets.
        handler.postDelayed({
            if (!isAdded || isStateSaved) {
                return@postDelayed //ignore popup
            } else if (retainInstance) {
                PostcardRewardPopup.show(event.id, pos, childFragmentManager)
            }

            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            isLockedUI = false

        }, 2 * connectionDelay + 500)
        // Started on the next main-looper pass rather than inline.
        handler.post {
            adapter.getPage(pos)?.startAnimation(animation2)
        }
    }

    /**
     * Builds the level intent from the cell. Ad-free users go straight to it. Others get it
     * through the interstitial call, with direct navigation when that call returns false.
     */
    fun play(levelManager: SeasonLevelManager, group: Int, storage: SeasonStorage, planCell: GridCellDto) {
        val intent = levelManager.buildLevelIntent(group, storage, planCell.id, planCell.complexity, planCell.target)

        if (adsManager.isAdFree()) {
            navigator.replaceActivity(context as Activity?, intent)
        } else {
            if (!adsManager.showInterstitialIntent("start_level", SeasonBaseActivity::class.java.simpleName, intent))
                navigator.replaceActivity(context as Activity?, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? SeasonBaseActivity)?.let { act ->
            preferences = SeasonPrefsImpl(context = act, seasonId = act.seasonId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Retaining the instance is also what lets onWinPage show the reward popup.
        retainInstance = true

        (activity as? SeasonBaseActivity)?.let { seasonBaseActivity ->
            val event = seasonConfigProvider.findEvent(seasonBaseActivity.seasonId)
            // Without an event nothing is inflated, and a null view means onViewCreated is not
            // called.
            if (event == null) {
                Logger2.error("Event can't be null (season id = ${seasonBaseActivity.seasonId})!")
                return null
            }

            val viewInflater = LayoutInflater.from(context)
            // Universal events get their own layout but still go through initMapUi below, as does
            // every type other than postcard.
            val layoutId = when (event.type) {
                SeasonType.POSTCARD -> R.layout.fragment_season_postcard
                SeasonType.UNIVERSAL,
                SeasonType.UNIVERSAL_KILLER -> R.layout.fragment_season_universal
                else -> R.layout.fragment_season_map
            }
            val mainView = viewInflater.inflate(layoutId, container, false)

            customizeHeader(mainView, seasonBaseActivity.colorTheme, event)

            when (event.type) {
                SeasonType.POSTCARD -> initPostcardUi(mainView, seasonBaseActivity.colorTheme, event)
                else -> initMapUi(mainView, seasonBaseActivity.colorTheme, event, seasonBaseActivity.testMode)
            }

            return mainView
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the observer registration made in customizeHeader.
        view?.findViewById<CountdownView>(R.id.timer)?.let { lifecycle.removeObserver(it) }

        mapActionWrapper(Consumer<SeasonMapView> { value ->
            value.reset()
        })
    }

    override fun onPause() {
        super.onPause()

        mapActionWrapper(Consumer<SeasonMapView> { value ->
            value.stopAnimation()
        })
    }

    override fun onResume() {
        super.onResume()

        // Clears a touch lock left by a win sequence whose delayed unlock returned early.
        if (isLockedUI) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            isLockedUI = false
        }

        mapActionWrapper(Consumer<SeasonMapView> { value ->
            value.startAnimation()
        })
    }

    /**
     * The popup is due when the stored flag for the event's type is true; unknown types never show
     * one.
     */
    private fun shouldShowWelcomePopup(event: SeasonalEvent) = when (event.type) {
        SeasonType.POSTCARD -> preferences.isSeasonWelcomePopup12Shown
        SeasonType.UNIVERSAL,
        SeasonType.UNIVERSAL_KILLER -> preferences.isSeasonWelcomePopupUniversalShown
        SeasonType.MAP -> preferences.isSeasonWelcomePopupShown
        else -> false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val seasonBaseActivity = requireActivity() as SeasonBaseActivity
        val event = seasonConfigProvider.findEvent(seasonBaseActivity.seasonId) ?: return
        // Only the postcard branch clears its flag after showing, so the postcard tutorial appears
        // once.
        if (shouldShowWelcomePopup(event)) {
            if (event.type == SeasonType.POSTCARD) {
                PostcardTutorialPopup.create(event.id, seasonBaseActivity.onBoardingActive)
                        .show(childFragmentManager, "season_welcome_popup")
                preferences.setWelcomePopup12Shown(false)
            } else {
                Popup.createForEvent(NotificationType.EVENT_TUTOR, event)
                        .show(childFragmentManager, "season_welcome_popup")
            }
        }
    }

    /**
     * Tells the adapter about the new page first, then labels the button. The active page gets the
     * play label, pages after it the not-active label, and earlier ones the continue label.
     */
    private fun updatePostcardsPage(adapter: SeasonPostcardPagerAdapter, postcardPage: Int, view: View) {
        adapter.onPageSelected(postcardPage)

        view.findViewById<TextView>(R.id.textAction).setText(
                when {
                    adapter.activePos == postcardPage -> R.string.label_play_button
                    adapter.activePos < postcardPage -> R.string.norlatix_grid_not_active_button
                    else -> R.string.label_continue
                })
    }

    fun onRewardPopupClose() {
        // Waits 500 ms, then leaves the season screen if there is no active event or it belongs to
        // another season. Otherwise, if the fragment is still attached, it moves the pager forward
        // to the active page. This happens only when the user is on an earlier page and activePos
        // is still a real page.
        Handler(Looper.getMainLooper()).postDelayed({
            (activity as? SeasonBaseActivity)?.let { activity ->
                val event = seasonConfigProvider.getActiveEvent()
                if (event == null || event.id != activity.seasonId) {
                    activity.onBackPressed()
                } else if (!isDetached) {
                    activity.findViewById<WrapContentHeightViewPager>(R.id.viewPager)?.adapter
                            ?.let { it as? SeasonPostcardPagerAdapter }?.takeIf {
                                activity.findViewById<WrapContentHeightViewPager>(R.id.viewPager).currentItem < it.activePos
                                        && it.activePos < it.count
                            }?.let {
                                activity.findViewById<WrapContentHeightViewPager>(R.id.viewPager).setCurrentItem(
                                        it.activePos)
                            }
                }
            }
        }, 500)
    }
}
