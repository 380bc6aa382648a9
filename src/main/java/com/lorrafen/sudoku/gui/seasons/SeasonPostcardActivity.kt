/*
 * Shows the postcard screen for the event identified by seasonId: a white toolbar title from
 * LorriVoState, then initUi. Back presses are swallowed while the hosted SeasonFragment reports a
 * locked UI.
 */
package com.lorrafen.sudoku.gui.seasons

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.config2.NorlaTixRepository
import app.seasons.LorriVoState
import com.lorrafen.sudoku.R
import app.ui.setStatusBarLight

open class SeasonPostcardActivity : SeasonBaseActivity() {
    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.seasonFragment) as? SeasonFragment
        // A missing fragment, or one that is not a SeasonFragment, yields null, so back proceeds
        // normally.
        if (fragment?.isLockedUI == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_season_postcard)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        setupActionBar(toolbar, true, false)
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.setSubtitleTextColor(Color.WHITE)
        // Tints whatever navigation icon setupActionBar installed; with none, the safe call skips
        // it.
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        setStatusBarLight(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Returning after onBackPressed keeps initUi from running when the event is unknown.
        val event = NorlaTixRepository.instance.findEvent(seasonId) ?: run {
            onBackPressed()
            return
        }
        val content = LorriVoState(this, event)
        toolbarTitle.text = content.getTitle()
        toolbarTitle.setTextColor(Color.WHITE)
        initUi(content.event)
    }
}
