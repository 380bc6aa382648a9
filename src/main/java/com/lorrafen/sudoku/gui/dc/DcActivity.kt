package com.lorrafen.sudoku.gui.dc

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui.getStatisticActiveTabIndex
import app.ui.navigator
import com.lorrafen.sudoku.R
import com.lorrafen.sudoku.databinding.FragmentDcBinding
import com.lorrafen.sudoku.gui.newgame.NewGameBottomSheet
import com.lorrafen.sudoku.killer.databinding.FragmentHomeBinding
import newgame.Place

/**
 * The home screen (tablet layout; phones get [DcActivityPhone]). The navigator opens it on a start
 * screen ("extra.start.screen"): 0 is home (continue the last game, start a new one, the daily
 * challenge and event banners, settings, trophy room), or the trophy room when "arg.trophy.tab"
 * is given; 1 is the daily-challenge calendar; 2 the statistics.
 */
open class DcActivity : AppCompatActivity() {

    private var home: FragmentHomeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getIntExtra("extra.start.screen", 0)) {
            0 -> if (intent.hasExtra("arg.trophy.tab")) showTrophyRoom() else showHome()
            2 -> showStatistics()
            else -> showCalendar()
        }
    }

    private fun showHome() {
        val binding = FragmentHomeBinding.inflate(layoutInflater)
        home = binding
        setContentView(binding.root)

        // Continue: the play screen reopens the last unfinished game.
        binding.clickLayContinue.setOnClickListener {
            navigator.openCurrentGame(this, null)
        }
        binding.clickLayNew.setOnClickListener {
            NewGameBottomSheet(this).apply {
                setScreenPlace(Place.MAIN)
            }.show()
        }
        binding.cardDc.setOnClickListener {
            navigator.openCalendar(this, null, 1, null)
        }
        binding.settings.setOnClickListener { navigator.openSettings(this) }
        binding.trophyRoom.setOnClickListener { navigator.openTrophies(this, "home", 0) }
        binding.debugSettings.visibility = View.GONE
        lifecycle.addObserver(binding.cardLorriVo)
    }

    private fun showCalendar() {
        val binding = FragmentDcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarDc.toolbarDc.setTitle(R.string.home_daily_challenge)
        val calendar = DcCalendar(binding)
        binding.dcPlayButton.setOnClickListener {
            startActivity(navigator.calendarGameIntent(this, calendar.selectedDate()))
        }
    }

    private fun showStatistics() {
        setContentView(R.layout.fragment_statistics)
        findViewById<Toolbar>(R.id.toolbar_dc).setTitle(R.string.title_activity_statistics)
        DcStatistics(this, intent.getStatisticActiveTabIndex())
    }

    private fun showTrophyRoom() {
        setContentView(R.layout.fragment_trophy_room)
        findViewById<Toolbar>(R.id.toolbar_dc).setTitle(R.string.home_trophy_room)
        TrophyRoom(this, intent.getIntExtra("arg.trophy.tab", 0))
    }

    override fun onResume() {
        super.onResume()
        home?.cardLorriVo?.setupLorriVoBanner(supportFragmentManager)
    }
}
