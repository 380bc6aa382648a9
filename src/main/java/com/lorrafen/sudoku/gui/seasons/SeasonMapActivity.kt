/*
 * Shows the map screen for the seasonal event identified by seasonId. onCreate styles the toolbar
 * white on the theme's toolbar colour, looks up the event, and passes it to initUi, or backs out
 * if the lookup fails. checkCompleteOrWin adds, after the base check, a medal-win dialog while an
 * event is active, or otherwise the completion popup for the last recorded event at the
 * start-screen placement.
 */
package com.lorrafen.sudoku.gui.seasons

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.config2.NorlaTixRepository
import app.seasons.EventStatePrefs
import app.ui.getColorFromAttr
import app.ui.setStatusBarLight
import com.lorrafen.sudoku.R
import norlatix.Placement
import seasons.EventSeasonController
import seasons.SeasonPopupController
import app.seasons.LorriVoState

open class SeasonMapActivity : SeasonBaseActivity() {
    private val seasonConfigProvider = NorlaTixRepository.instance
    override fun checkCompleteOrWin() {
        // The base check runs first; the dialogs below are added after it.
        super.checkCompleteOrWin()
        val activeEvent = seasonConfigProvider.getActiveEvent()
        if (activeEvent != null) {
            val dialog =
                EventSeasonController(this, activeEvent).createEventDialog()
            dialog?.show(supportFragmentManager, "medal_win")
        } else {
            //check popup complete
            val eventStatePrefs = EventStatePrefs(this)
            // A recorded id above zero is needed before building a completion dialog; the dialog
            // may still be null and then nothing is shown.
            if (eventStatePrefs.getEventId() > 0) {
                val dialog = SeasonPopupController(
                    this,
                    eventStatePrefs.getEventId(),
                    eventStatePrefs.getEventType()
                ).createDialog(Placement.START_SCREEN)
                dialog?.show(supportFragmentManager, "event_complete")
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_season_map)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupActionBar(toolbar)
        toolbar.setBackgroundColor(toolbar.context.getColorFromAttr(R.attr.seTollbarBg))
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar.setSubtitleTextColor(Color.WHITE)
        // Tints the close icon white with SRC_ATOP; if the drawable is missing, the default
        // navigation icon stays.
        ContextCompat.getDrawable(toolbar.context, R.drawable.ic_close_white_sepia)?.let {
            it.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            toolbar.navigationIcon = it
        }
        setStatusBarLight(
            false,
            getColorFromAttr(R.attr.seTollbarBg)
        )
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The return stops onCreate, so initUi never runs without an event.
        val event = NorlaTixRepository.instance.findEvent(seasonId) ?: run {
            onBackPressed()
            return
        }
        val content = LorriVoState(this, event)
        title = content.getTitle()
        initUi(content.event)
    }
}
