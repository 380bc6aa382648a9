package com.lorrafen.sudoku.gui.common

import ads2.AdsManager
import ads2.AppScreen
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.difficulty.GameDataPrefs
import app.ui.isFinishable
import app.ui.navigator
import app.ui.setWindowBackground
import calendar.Theme
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.gui.activity.CoreThemeActivity
import com.lorrafen.sudoku.gui.widgets.ControlPanelView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import navigation3.Navigator

/**
 * Base of the screens that show ads (play, season and win screens). An interstitial shown with a
 * bundle hands that bundle back once it closes: the screen then opens the bundle's "INTENT", or
 * runs its "SIMPLE_ACTION".
 */
abstract class BaseAdsActivity : CoreThemeActivity(), GameDataPrefs.ThemeListener {

    val adsManager: AdsManager = AdsManager.getInstance()

    val navigator: Navigator
        get() = applicationContext.navigator

    /** Cleared when the activity is destroyed. */
    val createDisposable = CompositeDisposable()

    /** Cleared when the activity pauses. */
    val resumeDisposable = CompositeDisposable()

    /** Tells this screen of a theme picked while it lives, on whichever screen. */
    private lateinit var gameDataPrefs: GameDataPrefs

    abstract fun getAppScreen(): AppScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adsManager.setAdsCampaign(getAppScreen())
        gameDataPrefs = GameDataPrefs(this).also { it.themeListener = this }
    }

    override fun onResume() {
        super.onResume()
        adsManager.setAdsCampaign(getAppScreen())
    }

    override fun onPause() {
        resumeDisposable.clear()
        super.onPause()
    }

    override fun onDestroy() {
        createDisposable.clear()
        gameDataPrefs.themeListener = null
        super.onDestroy()
    }

    /**
     * Waits, while the screen is resumed, for the interstitials shown for [screenName] to close.
     */
    fun addInterstitialObserver(screenName: String) {
        resumeDisposable.add(
            adsManager.getInterstitialObservable(screenName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bundle -> onInterstitialClosed(bundle) }
        )
    }

    private fun onInterstitialClosed(bundle: Bundle) {
        val intent = bundle.getParcelable<Intent>("INTENT")
        if (intent != null) {
            startActivity(intent)
            if (intent.isFinishable()) {
                finish()
            }
            return
        }
        bundle.getString("SIMPLE_ACTION")?.let { onInterSimpleAction(it) }
    }

    /** Updates the hint badge whenever a reward arrives or the ad-free state changes. */
    fun addRewardedStateObserver() {
        createDisposable.add(
            Observable.merge(
                adsManager.rewardedObservable.map { Unit },
                adsManager.adFreeObservable.map { Unit }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateControlPanelBadgeView() }
        )
    }

    /** @return true if the rate prompt is scheduled. */
    fun showCustomRate(): Boolean = adsManager.adsHelper.showRateDialog()

    fun updateControlPanelBadgeView() {
        findViewById<ControlPanelView>(R.id.control_panel)?.updateBadgeValue()
    }

    /** The user asks to resume the game; a screen may show an interstitial first. */
    open fun onInterOrUserResumeGame() {}

    open fun onInterSimpleAction(action: String) {}

    open fun setupActionBar(toolbar: Toolbar, homeBtnEnabled: Boolean = true, clearHomeIcon: Boolean = false) {
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(homeBtnEnabled)
        }
        if (clearHomeIcon) {
            toolbar.navigationIcon = null
        }
    }

    override fun onColorThemeChanged() = handleThemeChanged(colorTheme != Theme.DARK)

    /** A theme change recreates the screen, or re-colours it in place. */
    open fun handleThemeChanged(newWhiteTheme: Boolean) {
        if (shouldRestartOnThemeChange()) {
            recreate()
        } else {
            applyColorTheme()
            setThemedBackground()
            updateViewsTheme()
        }
    }

    open fun shouldRestartOnThemeChange(): Boolean = true

    open fun setThemedBackground() = setWindowBackground(android.R.attr.windowBackground)

    open fun updateViewsTheme() {}

    /** Whether the cross-promo (LanviTec) may show over this screen; the win screen allows it. */
    private var lanviTecAllowed = false

    fun setLanviTecAllowed(allowed: Boolean) {
        lanviTecAllowed = allowed
    }

    fun isLanviTecAllowed(): Boolean = lanviTecAllowed
}
